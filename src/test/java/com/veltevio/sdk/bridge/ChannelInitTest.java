/*
 * Runs initSdk under three app ids against the server and checks how each answer shows up: an
 * alert, a progress dialog with no callback, or a callback of 0 with a toast. It then checks that
 * Config.IS_SKIP_GUOPAN decides whether the login and pay JSON given to the bridge take effect.
 * Both tests assign Config.CP_APP_ID and Config.IS_SKIP_GUOPAN directly. The M7723BtApi singleton
 * keeps what earlier calls stored in it.
 */
package com.veltevio.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;

import com.veltevio.demo.guopan.MainActivity;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdk.config.Config;
import com.veltevio.sdk.m7723bt.M7723BtApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class ChannelInitTest {

    /** The stand-in stops an unknown game (type 0) and 20002 (type 1), and lets 20003 go on. */
    @Test
    public void initFollowsTheServersInterceptAndIpToast() throws Exception {
        MainActivity activity = AppHost.launch();
        IGPApi api = GPApiFactory.getGPApi();
        // A one-element array lets the lambda write the init code; -1 marks that no callback has
        // arrived yet.
        int[] code = {-1};

        Config.CP_APP_ID = "29999";
        api.initSdk(activity, Config.CP_APP_ID, Config.CP_APP_KEY, r -> code[0] = r.mInitErrCode);
        // The first id ends in an alert rather than a callback, so the test waits for the dialog
        // and reads its message.
        assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("游戏29999未在渠道7723上架", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        Config.CP_APP_ID = "20002";
        api.initSdk(activity, Config.CP_APP_ID, Config.CP_APP_KEY, r -> code[0] = r.mInitErrCode);
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        // For 20002 only a progress dialog appears and the observer is not called, so the code is
        // still -1.
        assertEquals(-1, code[0]);

        Config.CP_APP_ID = "20003";
        api.initSdk(activity, Config.CP_APP_ID, Config.CP_APP_KEY, r -> code[0] = r.mInitErrCode);
        // 20003 gets through: the observer receives 0 and the latest toast carries the address
        // 127.0.0.1.
        assertTrue(AppHost.runUntil(() -> code[0] == 0));
        assertEquals("游戏初始化中：127.0.0.1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skipModeCallsActOnlyWhenSkipIsOn() throws Exception {
        AppHost.launch();
        IGPApi api = GPApiFactory.getGPApi();
        IExtGPApi ext = (IExtGPApi) api;
        String login = "{\"access_token\":\"t1\",\"uid\":\"u1\",\"username\":\"n1\"}";
        String pay = "{\"notify_url\":\"https://cp.example/notify\"}";
        GPSDKGamePayment payment = new GPSDKGamePayment();

        // With skip off, the stored JSON has no effect: not logged in, empty extend info, and
        // mNotifyUrl left as the empty string.
        assertFalse(Config.IS_SKIP_GUOPAN);
        ext.setLoginResJson(login);
        ext.setPayResJson(pay);
        assertFalse(api.isLogin());
        assertTrue(ext.getLoginExtendInfo().isEmpty());
        assertEquals("", M7723BtApi.getInstance().mNotifyUrl);
        // getMoreParamsToPay parses its first argument as JSON in either mode; text that is not
        // JSON gives null.
        assertEquals(1, ext.getMoreParamsToPay("{\"a\":1}", payment).getInt("a"));
        assertNull(ext.getMoreParamsToPay("wx", payment));

        // With skip on, the same setters take effect: uin and account name come from the login
        // JSON's uid and username, and notify_url lands in mNotifyUrl.
        Config.IS_SKIP_GUOPAN = true;
        ext.setLoginResJson(login);
        ext.setPayResJson(pay);
        assertTrue(api.isLogin());
        assertEquals("u1", api.getLoginUin());
        assertEquals("n1", api.getAccountName());
        // In skip mode the extend info is null rather than empty.
        assertNull(ext.getLoginExtendInfo());
        assertEquals("https://cp.example/notify", M7723BtApi.getInstance().mNotifyUrl);
        assertEquals(1, ext.getMoreParamsToPay("{\"a\":1}", payment).getInt("a"));
        assertNull(ext.getMoreParamsToPay("wx", payment));
        // The failed parse of "wx" is checked last, so this toast is the latest one shown.
        assertEquals("gp pay get ext error", ShadowToast.getTextOfLatestToast());
    }
}
