/*
 * Checks that the app runs as the aggregate SDK's Application, and that the game's init-and-login
 * button gets onInitResult into the game's log, which is printed if the wait fails.
 */
package com.veltevio.demo.guopan;

import static org.junit.Assert.assertTrue;

import com.valtevik.sdk.STSSAggApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void initAndLoginButtonGetsInitAnsweredInTheLog() throws Exception {
        final MainActivity activity = AppHost.launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof STSSAggApplication);

        activity.findViewById(R.id.gp_btn_invoke_init_and_login).performClick();

        assertTrue(AppHost.log(activity), AppHost.runUntil(() -> AppHost.log(activity).contains("onInitResult")));
    }
}
