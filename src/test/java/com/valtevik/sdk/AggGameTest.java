/*
 * Drives the demo game through the aggregate SDK on its channel by clicking the game's buttons and
 * answering the channel's dialogs. session() launches and logs in the game the first time any test
 * asks for it, and keeps that game and a record of init in static fields that every test then
 * shares. params() replaces the SDK's parameters with the file's values plus some overrides, and
 * that change holds for the calls made after it. Most checks wait with AppHost.runUntil, then read
 * the game's log, toasts, open dialogs or the role data last stored by the channel's user object.
 */
package com.valtevik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bzsuper.sdk.plugin.BzUser;
import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.bean.STSSShareParams;
import com.valtevik.sdk.bean.STSSUserExtraData;
import com.valtevik.sdk.constant.STSSConstants;
import com.veltevio.demo.guopan.MainActivity;
import com.veltevio.demo.guopan.R;
import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdk.dingduoduo.R.id;
import com.veltevio.sdk.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import host.AppHost;

/** The game on its channel; the SDK keeps its first init, so the game starts once (session()). */
@RunWith(RobolectricTestRunner.class)
public class AggGameTest {
    /**
     * Set once by session() and shared by every test of the class, so a test that logs out logs in
     * again before it ends.
     */
    private static MainActivity sGame;
    /**
     * The requested permissions, the game's log and the device-identifier log as session() found
     * them before any answer was given, kept for the init test to compare.
     */
    private static String sInit;

    /** The app's parameters file with some values changed (until the next test). */
    static void params(String... keysAndValues) throws Exception {
        Properties params = new Properties();
        // The asset is read again on each call, so earlier overrides are dropped and params() with
        // no arguments restores the file's values.
        params.load(RuntimeEnvironment.getApplication().getAssets().open("stss_developer_config.properties"));
        // Arguments come in key and value pairs, so an odd count throws at keysAndValues[i + 1].
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        // The SDK reads its parameters from this static field, so the change reaches calls made
        // after it, such as the next button click.
        STSSConstants.sdkParams = new SDKParams(params);
    }

    private static MainActivity session() throws Exception {
        // Only the first call does the work; later calls return the same game in whatever state
        // earlier tests left it.
        if (sGame == null) {
            MainActivity game = AppHost.launch();
            // Set before the click so that init reads these values.
            params("ReqPermission", "1", "InitOaid", "1");
            game.findViewById(R.id.gp_btn_invoke_init_and_login).performClick();
            // Runs the work the click posted on the main thread, which starts the permission
            // screen read just below.
            shadowOf(Looper.getMainLooper()).idle();
            // the player refuses for good what is asked
            PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class,
                    shadowOf(game).getNextStartedActivity()).setup().get();
            // The permissions the screen asked the system for, in request order; there are three,
            // matching the three answers given below.
            String[] asked = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
            // Recorded before any answer, so it shows only what init had done up to the permission
            // request.
            sInit = String.join(",", asked) + AppHost.log(game) + ShadowLog.getLogsForTag("DeviceIdentifier");
            // A -1 for each of the three permissions denies all of them.
            ask.onRequestPermissionsResult(100, asked, new int[]{-1, -1, -1});
            // Declines the dialog that appears after the refusal, using its negative button.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // The first login; session() stores the game only after it succeeds.
            logIn(game, "alice");
            sGame = game;
        }
        return sGame;
    }

    /** Signs in with a name in the channel's login dialog, until the game has one more auth. */
    private static void logIn(MainActivity game, String name) throws Exception {
        // The number of pieces split at the success marker grows with each successful auth, so the
        // wait below ends only when a new one arrives.
        int auths = AppHost.log(game).split("onAuthResult: suc=true").length;
        // time goes on: a login that inits the channel first waits half a second
        assertTrue(AppHost.runUntil(() -> shown(id.et_bzsdk_login_username, null) != null));
        // The same lookup the wait used, now returning the open login dialog.
        Dialog login = shown(id.et_bzsdk_login_username, null);
        ((EditText) login.findViewById(id.et_bzsdk_login_username)).setText(name);
        login.findViewById(id.btn_bzsdk_login_sucess).performClick();
        assertTrue(AppHost.runUntil(() -> AppHost.log(game).split("onAuthResult: suc=true").length > auths));
    }

    /** The last dialog shown and still open with this view (holding this text, if one is given). */
    private static Dialog shown(int view, String text) {
        Dialog found = null;
        // Walks every dialog shown so far in order, so a later match replaces an earlier one and
        // the newest open one wins; returns null when none matches.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Closed dialogs are skipped, so a dismissed login dialog is not found again.
            View v = dialog.isShowing() ? dialog.findViewById(view) : null;
            // When a text is given, the view must be a TextView and its text must match exactly.
            if (v != null && (text == null || ((TextView) v).getText().toString().equals(text))) {
                found = dialog;
            }
        }
        return found;
    }

    private static void buy(MainActivity game, String price, String count) {
        ((EditText) game.findViewById(R.id.gp_price)).setText(price);
        ((EditText) game.findViewById(R.id.gp_item_count)).setText(count);
        // The click checks price and count and starts the buy; idling runs what it posted, so any
        // toast for bad fields is already there.
        game.findViewById(R.id.gp_buy_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static STSSUserExtraData role(String serverId, String level, String balance) {
        // Only server, level and balance are set; the valid reports in the role test go through
        // with every other field at its default.
        STSSUserExtraData role = new STSSUserExtraData();
        role.setServerID(serverId);
        role.setRoleLevel(level);
        role.setBalance(balance);
        return role;
    }

    /** Whether the channel's SDK got a role report of this type last. */
    private static boolean reported(int type) {
        // Reads the data the channel's user object kept from the last report; null means nothing
        // has been reported yet.
        return BzUser.getInstance().getExtraData() != null && BzUser.getInstance().getExtraData().getDataType() == type;
    }

    @Test
    public void initAsksForTheManifestPermissionsFirstAndEndsOnceChannelAndDomainAnswered() throws Exception {
        String log = AppHost.log(session());
        // nothing else has happened yet, and with InitOaid 1 no OAID was asked for
        assertEquals("android.permission.INTERNET,android.permission.ACCESS_NETWORK_STATE,"
                + "android.permission.WRITE_EXTERNAL_STORAGE[]", sInit);
        // The log opens with the channel's init success (code 1) and then the game's init finish,
        // in that order.
        assertTrue(log, log.startsWith("onResult: 1 GuoPan SDK init success\nonInitResult: init finished\n"));
        // Splitting on the marker gives two parts only when onInitResult appears once, so the game
        // is told of init a single time.
        assertEquals(log, 2, log.split("onInitResult").length);
    }

    @Test
    public void logoutBringsBackTheChannelsLoginForTheNextPlayer() throws Exception {
        MainActivity game = session();
        // Logging out brings back the channel's login dialog, which is found below by its fail
        // button.
        game.findViewById(R.id.gp_btn_logout).performClick();
        // a login that fails is told to the game, which may ask again
        assertTrue(AppHost.runUntil(() -> shown(id.btn_bzsdk_login_fail, null) != null));
        shown(id.btn_bzsdk_login_fail, null).findViewById(id.btn_bzsdk_login_fail).performClick();
        // Code 5 is the failed login as the game receives it.
        assertTrue(AppHost.runUntil(() -> AppHost.log(game).endsWith("onResult: 5 GuoPan SDK login failed\n")));
        // The game asks for login again, which shows a new login dialog that logIn fills with
        // another name.
        STSSAggGame.login();
        logIn(game, "bob");
    }

    @Test
    public void exitIsConfirmedInTheChannelsDialog() throws Exception {
        MainActivity game = session();
        game.findViewById(R.id.gp_btn_invoke_exit).performClick();
        // The exit dialog is found by its message view holding that text.
        assertTrue(AppHost.runUntil(() -> shown(android.R.id.message, "退出游戏?") != null));
        ((AlertDialog) shown(android.R.id.message, "退出游戏?")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Code 33 is followed by the game's exit callback in the log.
        assertTrue(AppHost.runUntil(() -> AppHost.log(game).contains("onResult: 33 GuoPan SDK exit success\nonExitResult\n")));
    }

    @Test
    public void roleReportsReachTheChannelAsItsTypesAndBadFieldsAreNamed() throws Exception {
        session();
        // The server id s1 and the level twelve are not plain numbers and the balance is empty;
        // the null roleID and the empty updateTime add two more bad fields.
        STSSUserExtraData bad = role("s1", "twelve", "");
        bad.setRoleID(null);
        bad.setUpdateTime("");
        STSSAggGame.roleCreate(bad);
        // Idling lets the check's toast appear; it lists the five fields one per line in the order
        // server, level, balance, role id, update time, and ends with a line holding no ASCII
        // letters or digits.
        shadowOf(Looper.getMainLooper()).idle();
        // a line a bad field, and nothing reported
        assertTrue(ShadowToast.getTextOfLatestToast().matches(
                "\nserverID\\W+\nroleLevel\\W+\nbalance\\W+\nroleID\\W+\nupdateTime\\W+\n\\W+"));
        assertNull(BzUser.getInstance().getExtraData());
        STSSAggGame.roleCreate(role("1", "12", "100"));
        // Each valid report reaches the channel as its own data type (creation 2, entering the
        // game 3, updating 4), and each is waited for in turn.
        assertTrue(AppHost.runUntil(() -> reported(2)));
        STSSAggGame.roleEnterGame(role("1", "12", "100"));
        assertTrue(AppHost.runUntil(() -> reported(3)));
        STSSAggGame.roleUpdateInfor(role("1", "13", "100"));
        assertTrue(AppHost.runUntil(() -> reported(4)));
    }

    @Test
    public void badBuyFieldsAreNamedAndChannel1PaysWithoutAnOrder() throws Exception {
        MainActivity game = session();
        // The values 6000 and one are both named in the toast together with the rejected value,
        // while 6.00 and 1 pass later in this test.
        buy(game, "6000", "one");
        assertTrue(ShadowToast.getTextOfLatestToast().matches("\nprice\\W+6000\nbuyNum\\W+one\n\\W+"));
        STSSPayParams bad = new STSSPayParams();
        bad.setAddTime("");
        bad.setRoleId(null);
        // With every other field at its default, only the empty addTime and the null roleId are
        // named.
        STSSAggGame.orderAndPay(bad);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().matches("\naddTime\\W+\nroleId\\W+\n\\W+"));
        // With Channel 1 from here on, the buy below goes to the channel without asking the
        // aggregate server for an order.
        params("Channel", "1");
        buy(game, "6.00", "1");
        // The channel's pay ends unpaid in its log.
        assertTrue(AppHost.runUntil(() -> ShadowLog.getLogsForTag("BzSDK").toString().contains("onResult:pay failed")));
        List<ShadowLog.LogItem> pays = ShadowLog.getLogsForTag("pay start");
        // A single pay start log with no order id shows the pay went out once and without an
        // order.
        assertEquals(1, pays.size());
        assertTrue(pays.get(0).msg.contains("orderID='null'"));
    }

    @Test
    public void realNameComesFromTheChannelAndIdentifyAsksAgainThenOrientationAndShare() throws Exception {
        MainActivity game = session();
        // The real-name info comes from the channel and is logged as identified and adult.
        game.findViewById(R.id.gp_btn_invoke_query_cert_info).performClick();
        assertTrue(AppHost.log(game).contains("isIdentify=true isAdult=true\n"));
        // Cleared so that the next wait sees only what the cert window triggered.
        ShadowLog.clear();
        game.findViewById(R.id.gp_btn_invoke_open_cert_window).performClick();
        // Opening the cert window leads to a new real-name query through the wrapper.
        assertTrue(AppHost.runUntil(() -> ShadowLog.getLogsForTag("GPApiWrapper").toString().contains("queryCertInfo")));
        assertEquals("landscape", STSSAggGame.getOrientation());
        STSSAggGame.share(new STSSShareParams("Join me", "Come and play"));
        // the game's starts go to the instrumentation of the test that started the game
        Intent chooser = ReflectionHelpers.callInstanceMethod(
                shadowOf((Instrumentation) ReflectionHelpers.getField(game, "mInstrumentation")), "getNextStartedActivity");
        // Share starts a chooser whose wrapped intent carries the share's text, not its title.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Come and play", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theLifecycleReachesTheChannelApiWithTheGamesActivity() throws Exception {
        MainActivity game = session();
        STSSAggChannelSdk channel = GuoPanSdk.getInstance();
        // The channel SDK's real API, used to forward calls and to restore the field afterwards.
        IGPApi api = ReflectionHelpers.getField(channel, "mIGPApi");
        List<String> calls = new ArrayList<>();
        // what GuoPanSdk hands the channel API
        ReflectionHelpers.setField(channel, "mIGPApi", Proxy.newProxyInstance(IGPApi.class.getClassLoader(),
                new Class<?>[]{IGPApi.class}, (proxy, method, args) -> {
                    // Records each call by method name and marks any whose first argument is not
                    // the session's game, so the expected list shows the game passed in every
                    // call, even those made from the second screen.
                    calls.add(method.getName() + (args[0] == game ? "" : " elsewhere"));
                    // The real API still runs, so the channel keeps its state.
                    return method.invoke(api, args);
                }));
        try {
            // A second screen of the game goes through a full lifecycle, and its callbacks reach
            // the channel through the SDK.
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            screen.pause().stop().restart().resume();
            screen.newIntent(new Intent());
            Intent pick = new Intent("pick");
            // Starting an activity for a result and then delivering one makes the screen's
            // onActivityResult run.
            screen.get().startActivityForResult(pick, 7);
            shadowOf(screen.get()).receiveResult(pick, Activity.RESULT_OK, new Intent());
            screen.get().onRequestPermissionsResult(1, new String[]{"android.permission.INTERNET"}, new int[1]);
            screen.pause().stop().destroy();
        } finally {
            // Restored in finally, so a failed step does not leave the proxy in place for the
            // class's other tests, which share this singleton.
            ReflectionHelpers.setField(channel, "mIGPApi", api);
            // the game is on top again
            ActivityThread.currentActivityThread().getInstrumentation().callActivityOnResume(game);
        }
        // a permission answer has no counterpart there
        assertEquals("onCreate,onStart,onResume,onPause,onStop,onRestart,onStart,onResume,onNewIntent,onActivityResult,"
                + "onPause,onStop,onDestroy", String.join(",", calls));
    }
}
