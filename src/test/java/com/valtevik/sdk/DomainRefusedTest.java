package com.valtevik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valtevik.sdk.constant.STSSConstants;
import com.veltevio.demo.guopan.MainActivity;
import com.veltevio.demo.guopan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Properties;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class DomainRefusedTest {

    @Test
    public void aRefusedDomainAnswerIsShownAndInitDoesNotFinish() throws Exception {
        MainActivity game = AppHost.launch();
        // a game id the server doesn't know
        Properties params = new Properties();
        params.load(RuntimeEnvironment.getApplication().getAssets().open("stss_developer_config.properties"));
        params.setProperty("GameID", "9999");
        STSSConstants.sdkParams = new SDKParams(params);

        game.findViewById(R.id.gp_btn_invoke_init_and_login).performClick();

        assertTrue(AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null
                && AppHost.log(game).contains("GuoPan SDK init success")));
        assertEquals("未知的游戏: 9999", ShadowToast.getTextOfLatestToast());
        assertFalse(AppHost.log(game).contains("onInitResult"));
        assertFalse(STSSAggSdk.getInstance().isInitFinish);
    }
}
