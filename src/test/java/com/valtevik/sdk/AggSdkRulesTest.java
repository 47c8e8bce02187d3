/*
 * Checks rules the aggregate SDK keeps before the game's init: how the Application proxies named
 * in meta-data are made and called, where getURL looks up a key, and how init answers reach the
 * game. The nested Proxy and Game classes log each callback they get into one shared list, so the
 * list's order shows the order of the calls.
 */
package com.valtevik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.valtevik.sdk.constant.STSSConstants;
import com.valtevik.sdk.interfaces.IApplicationListener;
import com.veltevio.demo.guopan.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import host.AppHost;

/** The aggregate SDK before the game's init. */
@RunWith(RobolectricTestRunner.class)
public class AggSdkRulesTest {
    /**
     * Static, so every listener instance the SDK makes writes to the same list; it is never
     * cleared, and only one test adds to it.
     */
    private static final List<String> CALLS = new ArrayList<>();

    /** An Application proxy as a game names it in its meta-data. */
    public static class Proxy implements IApplicationListener {
        public void onProxyAttachBaseContext(Context base) {
            // The simple name tells Proxy and Game apart, since Game inherits these methods.
            CALLS.add(getClass().getSimpleName() + " attach");
        }

        public void onProxyCreate() {
            CALLS.add(getClass().getSimpleName() + " create");
        }

        public void onProxyConfigurationChanged(Configuration config) {
            CALLS.add(getClass().getSimpleName() + " change");
        }
    }

    public static class Game extends Proxy {
    }

    @Test
    public void appStartMakesTheNamedListenersAndCallsThemInOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // At start the parameters come from the app's properties file.
        assertEquals("20001", STSSConstants.sdkParams.getString("AppID"));
        // the app's meta-data as the package manager keeps it
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // ".X" is under com.valtevik.sdk, empty entries and classes that aren't there are skipped
        meta.putString("stss_APPLICATION_PROXY_NAME", ".AggSdkRulesTest$Proxy,,.NoSuchProxy,com.valtevik.sdk.AggSdkRulesTest$Proxy");
        meta.putString("stss_Game_Application", ".AggSdkRulesTest$Game");

        // Attach builds the listeners from meta-data (two Proxy instances, with the empty entry
        // and the missing class skipped, then the game application) and calls each one in that
        // order.
        STSSAggSdk.getInstance().onAppAttachBaseContext(app, app.getBaseContext());
        STSSAggSdk.getInstance().appCreate(app);
        // A configuration change on the app reaches each listener in the same order.
        app.onConfigurationChanged(new Configuration());

        assertEquals("[Proxy attach, Proxy attach, Game attach, Proxy create, Proxy create, Game create, "
                + "Proxy change, Proxy change, Game change]", CALLS.toString());
        // a list made only of commas names no class
        meta.putString("stss_APPLICATION_PROXY_NAME", ",,");
        // A list that names no class makes attach show a configuration-error toast instead.
        STSSAggSdk.getInstance().onAppAttachBaseContext(app, app.getBaseContext());
        assertEquals("Application Proxy配置错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getUrlLooksInTheAddressMapThenTheParametersThenTheMetaData() {
        STSSAggSdk sdk = STSSAggSdk.getInstance();
        // With no other source holding the key, the value comes from meta-data.
        assertEquals("1", sdk.getURL("SubId"));
        Properties params = new Properties();
        params.setProperty("SubId", "from the parameters");
        // Parameters holding only SubId replace the app's parameters and now take priority over
        // meta-data.
        STSSConstants.sdkParams = new SDKParams(params);
        assertEquals("from the parameters", sdk.getURL("SubId"));
        // The address map, when it holds the key, takes priority over both.
        sdk.setAddressMap(Collections.singletonMap("SubId", "from the map"));
        assertEquals("from the map", sdk.getURL("SubId"));
        // A key that none of the three sources holds gives null.
        assertNull(sdk.getURL("qnAgg_url_order"));
    }

    @Test
    public void onlyTheSecondInitAnswerTellsTheGame() throws Exception {
        MainActivity game = AppHost.launch();
        // The first answer on its own neither finishes init nor writes anything to the game's log.
        STSSAggSdk.getInstance().onInitResult(new InitResult(false));
        assertFalse(STSSAggSdk.getInstance().isInitFinish);
        assertEquals("", AppHost.log(game));
        STSSAggSdk.getInstance().onInitResult(new InitResult(false));
        // The second answer finishes init and tells the game once.
        assertTrue(STSSAggSdk.getInstance().isInitFinish);
        assertEquals("onInitResult: init finished\n", AppHost.log(game));
    }
}
