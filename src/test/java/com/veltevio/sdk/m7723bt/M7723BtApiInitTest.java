/*
 * Checks the order in which initSdk answers and initialises the bridge. A call from an activity
 * other than MainActivity answers 0 at once and leaves the bridge uninitialised. The call from
 * MainActivity starts the bridge init and answers later, and a call after that answers 0 at once.
 * The observer's list records each code in arrival order.
 */
package com.veltevio.sdk.m7723bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.veltevio.demo.guopan.MainActivity;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdk.access.IGPSDKInitObsv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class M7723BtApiInitTest {

    @Test
    public void initWaitsForTheMainActivityThenRunsTheBridgeOnce() throws Exception {
        AppHost.launch();
        IGPApi api = GPApiFactory.getGPApi();
        List<Integer> codes = new ArrayList<>();
        IGPSDKInitObsv obsv = r -> codes.add(r.mInitErrCode);

        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        api.initSdk(splash, "", "", obsv);
        // The splash call answers synchronously, before any waiting.
        assertEquals(List.of(0), codes);
        assertFalse(M7723BtApi.getInstance().hasInit());

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        api.initSdk(main, "", "", obsv);
        // Straight after the MainActivity call no new code has arrived yet; it comes once the
        // bridge init finishes.
        assertEquals(1, codes.size());
        assertTrue(AppHost.runUntil(() -> codes.size() == 2));
        assertTrue(M7723BtApi.getInstance().hasInit());

        api.initSdk(main, "", "", obsv);
        // The third call answers 0 without waiting.
        assertEquals(List.of(0, 0, 0), codes);
    }
}
