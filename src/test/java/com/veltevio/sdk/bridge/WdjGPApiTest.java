/*
 * Exercises WdjGPApi, a singleton taking the Wdj-style listener and payment types and passing the
 * calls on to the channel API. Login answers arrive through GPSDKWdjLoginListener and are recorded
 * as text in seen. A payment names a game activity, so pay answers reach both the pay listener and
 * WdjGame.onActivityResult. Private observers are read with ReflectionHelpers and fed chosen init
 * and pay codes to check how each code is mapped.
 */
package com.veltevio.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.bzsuper.sdk.plugin.BzPay;
import com.veltevio.sdk.access.GPPayResult;
import com.veltevio.sdk.access.GPSDKInitResult;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.m7723bt.M7723BtApi;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnPayFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.PayResultImp;
import com.wandoujia.mariosdk.plugin.share.GPSDKWdjLoginListener;
import com.wandoujia.mariosdk.plugin.share.GPSDKWdjPayListener;
import com.wandoujia.mariosdk.plugin.share.GPSDKWdjPayment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import org.robolectric.util.ReflectionHelpers;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class WdjGPApiTest {
    /**
     * Every listener callback is recorded here as text; helpers pop or clear it so each check sees
     * only its own answers.
     */
    private final List<String> seen = new ArrayList<>();
    private final WdjGPApi wdj = WdjGPApi.getInstance();

    /** A wandoujia game: pay results come to its onActivityResult. */
    public static class WdjGame extends Activity {
        /**
         * Each delivered result is kept as request code, result code and the intent's status
         * extra.
         */
        final List<String> results = new ArrayList<>();

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            results.add(requestCode + " " + resultCode + " " + data.getStringExtra("status"));
        }
    }

    /**
     * The login is made from the application context, not an activity.
     */
    private void login() {
        wdj.login(RuntimeEnvironment.getApplication(), new GPSDKWdjLoginListener((type, player) ->
                seen.add(type + " " + player.getId() + " " + player.getToken())));
    }

    private String signIn() throws Exception {
        // No init observer is given, so the helper waits only on the login listener.
        wdj.initSdk(AppHost.launch(), "", "", null);
        login();
        AppHost.signIn("wdj");
        assertTrue(AppHost.runUntil(() -> seen.size() == 1));
        // Removes and returns the single login entry, leaving seen empty for the caller.
        return seen.remove(0);
    }

    private WdjGame buy() throws Exception {
        signIn();
        WdjGame game = Robolectric.buildActivity(WdjGame.class).setup().get();
        GPSDKWdjPayment payment = new GPSDKWdjPayment();
        payment.mWdjActivity = game;
        payment.mWdjOutTradeNo = "out" + System.nanoTime();
        // 650 is the amount in fen handed to the pay call.
        payment.mWdjMoneyInFen = 650;
        wdj.buy(payment, new GPSDKWdjPayListener(new OnPayFinishedListener() {
            @Override
            public void onPaySuccess(PayResultImp r) {
                seen.add("success " + r.mStatus);
            }

            @Override
            public void onPayFail(PayResultImp r) {
                seen.add("fail " + r.mStatus);
            }
        }));
        // Waits until the game activity has one result; the listener's entry stays in seen for the
        // caller.
        assertTrue(AppHost.runUntil(() -> game.results.size() == 1));
        return game;
    }

    @Test
    public void initBroadcastsAndRunsAnEarlierLoginOrOffersARetry() throws Exception {
        AppHost.launch();
        // mInitObsv is the observer WdjGPApi registered for init; calling it directly feeds chosen
        // init codes.
        IGPSDKInitObsv channel = ReflectionHelpers.getField(wdj, "mInitObsv");
        GPSDKInitResult failed = new GPSDKInitResult();
        failed.mInitErrCode = 2;
        channel.onInitFinish(failed);
        // Code 2 gives a dialog whose negative button quits, so the next looper idle reaches
        // System.exit.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // This security manager allows every permission but throws on exit, so the exit shows up
        // as a catchable SecurityException.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException();
            }
        });
        try {
            assertThrows(SecurityException.class, shadowOf(Looper.getMainLooper())::idle);
        } finally {
            // Removed in finally so later code runs without it.
            System.setSecurityManager(null);
        }
        // Before exiting, the quit path starts an activity with the HOME category.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .hasCategory(Intent.CATEGORY_HOME));

        // This login is asked for while init has not succeeded; it is held and runs once a retried
        // init succeeds.
        login();
        failed.mInitErrCode = 1;
        // Code 1 offers a retry; clicking the positive button runs init again, and the held login
        // then completes.
        channel.onInitFinish(failed);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.signIn("wdj");
        assertTrue(AppHost.runUntil(() -> seen.size() == 1));
        // The retried init sends GP_SDK_INIT_ACTION as the first broadcast, with result 0.
        Intent init = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("GP_SDK_INIT_ACTION", init.getAction());
        assertEquals(0, init.getIntExtra("GP_SDK_INIT_RESULT", -1));
    }

    @Test
    public void loginTellsTheListenerTheUinAndToken() throws Exception {
        String login = signIn();
        assertFalse(wdj.getLoginUin().isEmpty());
        // The listener gets type LOGIN with the same uin and token the API reports.
        assertEquals("LOGIN " + wdj.getLoginUin() + " " + wdj.getLoginToken(), login);
    }

    @Test
    public void buyPaysWithTheSdkVersionAsItemAndTellsTheGameActivity() throws Exception {
        WdjGame game = buy();
        // The pay fails: the listener sees FAIL and the activity gets request 111, result 222 and
        // status FAIL.
        assertEquals(List.of("fail FAIL"), seen);
        assertEquals(List.of("111 222 FAIL"), game.results);
        // The product id handed to BzPay is the version string 6.0.0.
        assertEquals("6.0.0", BzPay.getInstance().getPayParams().getProductId());
    }

    @Test
    public void payCodesMapOntoTheListenerAndTheActivityStatus() throws Exception {
        WdjGame game = buy();
        // payObsv on the bridge singleton is the observer registered by the buy above, so codes
        // fed to it reach the same listener and activity.
        IGPPayObsv channel = ReflectionHelpers.getField(M7723BtApi.getInstance(), "payObsv");
        // 7 and 8 first: the earlier result has already been handed to the game activity
        String[][] cases = {{"7", null, "SUCCESS"}, {"8", null, "FAIL"}, {"0", "success SUCCESS", "SUCCESS"},
                {"3", "success SUCCESS", "SUCCESS"}, {"4", "fail FAIL", "CANCEL"}, {"6", null, null},
                {"1000", "fail FAIL", "FAIL"}, {"42", "fail FAIL", "FAIL"}};
        // Each row is code, listener entry and activity status, null meaning nothing arrives: 0
        // and 3 succeed, 4 fails the listener but reports CANCEL, 6 gives nothing, and 1000 and an
        // unlisted 42 fail.
        for (String[] c : cases) {
            seen.clear();
            game.results.clear();
            GPPayResult result = new GPPayResult();
            result.mErrCode = Integer.parseInt(c[0]);
            channel.onPayFinish(result);
            // Idling runs the posted callbacks before each check.
            shadowOf(Looper.getMainLooper()).idle();
            // The code string is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1] == null ? List.of() : List.of(c[1]), seen);
            assertEquals(c[0], c[2] == null ? List.of() : List.of("111 222 " + c[2]), game.results);
        }
    }

    @Test
    public void otherCallsGoToTheChannelApi() throws Exception {
        signIn();
        assertTrue(wdj.isLogin());
        // getVersion reports 4.0.2, not the 6.0.0 used as the pay product id.
        assertEquals("4.0.2", wdj.getVersion());
        wdj.uploadPlayerInfo(new GPSDKPlayerInfo(), r -> seen.add("upload " + r.mResultCode));
        wdj.createPlayerInfo(new GPSDKPlayerInfo(), r -> seen.add("create " + r.mResultCode));
        wdj.queryCertInfo((r, i) -> seen.add("cert " + r.mErrCode + " " + i.mHasCertified + " " + i.mAge));
        wdj.openCertWindow(r -> seen.add("window " + r.mErrCode));
        wdj.exit(r -> seen.add("exit " + r.mResultCode));
        // exit shows a dialog; its negative button answers 7, which completes the five expected
        // callbacks.
        assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppHost.runUntil(() -> seen.size() == 5));
        // containsAll leaves the order of the five callbacks open.
        assertTrue(seen.containsAll(List.of("upload 0", "create 0", "cert 0 true 20", "window 0", "exit 7")));
        wdj.setLogOpen(true);
        // setLogOpen shows up as a log line under the IBridgeApi tag.
        assertTrue(ShadowLog.getLogsForTag("IBridgeApi").stream().anyMatch(l -> l.msg.equals("invoke setLogOpen")));
        wdj.logout();
        assertFalse(wdj.isLogin());
    }
}
