/*
 * Covers login, player-info upload, ordering and money formatting through the channel API and the
 * M7723BtApi singleton against the server. The login helper first inits under app id 20001 and
 * waits for 0. It then switches Config.CP_APP_ID to the id under test, so the login and later
 * orders run under that id. Uploads the server accepted are counted from log lines tagged
 * IBridgeApi.TAG with the message 上报成功. Tests compare those counts before and after their calls to
 * see how many uploads were really sent.
 */
package com.veltevio.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bzsuper.sdk.PayParams;
import com.bzsuper.sdk.plugin.BzPay;
import com.veltevio.demo.guopan.MainActivity;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdk.config.Config;
import com.veltevio.sdk.m7723bt.M7723BtApi;
import com.veltevio.sdk.util.DigitUtils;
import com.veltevio.sdk.util.SPCenter;
import com.veltevio.sdk.view.H5PayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class ChannelUserTest {
    /**
     * The bridge is a singleton, so fields read from it reflect the latest login or order made in
     * this process.
     */
    private final M7723BtApi mBridge = M7723BtApi.getInstance();
    private IGPApi mApi;
    private MainActivity mActivity;

    /** Starts and inits the app, then signs in to game appId through the third SDK's dialog. */
    private int login(String appId, String name) throws Exception {
        mActivity = AppHost.launch();
        mApi = GPApiFactory.getGPApi();
        Config.CP_APP_ID = "20001";
        int[] code = {-1};
        mApi.initSdk(mActivity, Config.CP_APP_ID, Config.CP_APP_KEY, r -> code[0] = r.mInitErrCode);
        // The id is changed only after init has answered 0; init itself was called with 20001.
        assertTrue(AppHost.runUntil(() -> code[0] == 0));
        Config.CP_APP_ID = appId;
        code[0] = -1;
        mApi.login(mActivity, r -> code[0] = r.mErrCode);
        // signIn answers the third SDK's login dialog with the given name; the login callback then
        // carries the server's answer.
        AppHost.signIn(name);
        // Returns the callback's mErrCode: 0 when the server accepts, 1 when it refuses.
        assertTrue(AppHost.runUntil(() -> code[0] != -1));
        return code[0];
    }

    @Test
    public void loginKeepsTheServersUserAndUploadsTheCertState() throws Exception {
        assertEquals(0, login("20001", "alice"));
        // Identity values come from the server: an account name prefixed gp7723_, a 16-hex-digit
        // uin, a 32-hex-digit token and a 12-hex-digit mGpZUid.
        assertTrue(mApi.getAccountName().startsWith("gp7723_"));
        assertTrue(mApi.getLoginUin().matches("[0-9a-f]{16}"));
        assertTrue(mApi.getLoginToken().matches("[0-9a-f]{32}"));
        assertTrue(mBridge.mGpZUid.matches("[0-9a-f]{12}"));

        // the bridge answers the real-name query itself, and the login uploaded that answer
        assertEquals(1, uploadsAccepted());
        assertEquals("0 true 20", ChannelCertQueryTest.query(mApi));
    }

    @Test
    public void loginRefusedByTheServerGivesOneAndAToast() throws Exception {
        // App id 29999 is refused: the callback gets 1, the toast shows that code, and the API
        // stays logged out.
        assertEquals(1, login("29999", "bob"));
        assertEquals("gp登录失败:1", ShadowToast.getTextOfLatestToast());
        assertFalse(mApi.isLogin());
    }

    @Test
    public void playerInfoIsSentOnlyWhenChangedAndCreateTimeKeptPerPlayer() throws Exception {
        assertEquals(0, login("20001", "carol"));
        // Uploads made during login are already counted, so the later checks are relative to sent.
        long sent = uploadsAccepted();
        mApi.uploadPlayerInfo(player("p1", "5"), null);
        // The level saved in SPCenter changes once the upload finishes, which is what the wait
        // watches.
        assertTrue(AppHost.runUntil(() -> "5".equals(SPCenter.getString("SP_PLAYER_LEVEL", null))));
        // Repeating p1 at level 5 sends nothing, while level 6 does, so the count rises by two,
        // not three.
        mApi.uploadPlayerInfo(player("p1", "5"), null);
        mApi.uploadPlayerInfo(player("p1", "6"), null);
        assertTrue(AppHost.runUntil(() -> "6".equals(SPCenter.getString("SP_PLAYER_LEVEL", null))));
        assertEquals(sent + 2, uploadsAccepted());

        // Called on the bridge directly; getRoleCreateTime gives back a time kept per player id.
        mBridge.uploadPlayerInfoWithInterception(player("p1", "7"), null);
        long created = mBridge.getRoleCreateTime(player("p1", "7"));
        // The one-second pause lets p2's create time be told apart from p1's.
        Thread.sleep(1000);
        mBridge.uploadPlayerInfoWithInterception(player("p1", "8"), null);
        mBridge.uploadPlayerInfoWithInterception(player("p2", "1"), null);
        // p1 keeps the time from its first upload through a level change; p2, a new id, gets a
        // later one.
        assertEquals(created, mBridge.getRoleCreateTime(player("p1", "8")));
        assertTrue(mBridge.getRoleCreateTime(player("p2", "1")) > created);
        // The three bridge uploads (p1 at 7 and 8, and p2) bring the total to sent + 5.
        assertTrue(AppHost.runUntil(() -> uploadsAccepted() == sent + 5));
    }

    @Test
    public void orderGoesToTheWebPageOrTheBridgeAndAFailedOrderGives1000() throws Exception {
        int[] code = {-1};
        assertEquals(0, login("20003", "dave"));
        // Under 20003, buy opens H5PayActivity with a pay URL whose order_no starts with the app
        // id.
        mApi.buy(payment(6.5f, 3), r -> code[0] = r.mErrCode);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertTrue(AppHost.runUntil(() -> app.peekNextStartedActivity() != null));
        Intent started = app.getNextStartedActivity();
        assertEquals(H5PayActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("INTENT_KEY_URL")
                .startsWith("https://gp.sdk-host.example/gpsdk/pay?order_no=20003"));

        // After logging in again under 20001, the order goes to the third SDK instead, and the
        // callback ends with 1000.
        assertEquals(0, login("20001", "dave"));
        mApi.buy(payment(6.5f, 3), r -> code[0] = r.mErrCode);
        assertTrue(AppHost.runUntil(() -> code[0] == 1000));
        PayParams paid = BzPay.getInstance().getPayParams();
        // The partner order number inside payJsonExt's order_json is the order id BzPay was given,
        // and it starts with the app id.
        String orderNo = new JSONObject(mBridge.payJsonExt).getJSONObject("order_json").getString("partner_order_no");
        assertEquals(orderNo, paid.getOrderID());
        assertTrue(orderNo.startsWith("20001"));
        assertEquals("https://gp.sdk-host.example/gpsdk/notify", mBridge.mNotifyUrl);

        code[0] = -1;
        // A zero price also ends in 1000 but with the gp pay error toast, and BzPay still holds
        // the earlier PayParams object.
        mApi.buy(payment(0f, 1), r -> code[0] = r.mErrCode);
        assertTrue(AppHost.runUntil(() -> code[0] == 1000));
        assertEquals("gp pay error", ShadowToast.getTextOfLatestToast());
        assertSame(paid, BzPay.getInstance().getPayParams());
    }

    @Test
    public void orderMoneyIsATwoDecimalString() {
        // 6.5 × 3 = 19.5 is padded to 19.50; the float error in 0.1f × 3 does not show; 1.005f
        // comes out rounded up.
        assertEquals("19.50", DigitUtils.floatToStringTwoDecimal(6.5f * 3));
        assertEquals("0.30", DigitUtils.floatToStringTwoDecimal(0.1f * 3));
        assertEquals("1.01", DigitUtils.floatToStringTwoDecimal(1.005f));
    }

    private static long uploadsAccepted() {
        return ShadowLog.getLogsForTag(IBridgeApi.TAG).stream().filter(l -> l.msg.equals("上报成功")).count();
    }

    /**
     * Only id and level are set; the tests vary level per id.
     */
    private static GPSDKPlayerInfo player(String id, String level) {
        GPSDKPlayerInfo info = new GPSDKPlayerInfo();
        info.mPlayerId = id;
        info.mGameLevel = level;
        return info;
    }

    private GPSDKGamePayment payment(float price, int count) {
        GPSDKGamePayment payment = new GPSDKGamePayment();
        payment.mItemPrice = price;
        payment.mItemCount = count;
        // The nanosecond suffix gives each payment its own serial number within a run.
        payment.mSerialNumber = "cp" + System.nanoTime();
        payment.mCurrentActivity = mActivity;
        return payment;
    }
}
