/*
 * Runs the game against the aggregate server's HTTP answers: domain addresses at init, login
 * verification and its token, orders, role reports, the notice, online checks and request signing.
 * session() logs in once for the whole class and keeps both the game and the notice dialog shown
 * after auth in static fields. The checks mostly wait for tagged log lines or read the SDK's token
 * and its common request parameters.
 */
package com.valtevik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.EditText;

import com.valtevik.sdk.bean.STSSUserExtraData;
import com.valtevik.sdk.request.STSSCheckOnline;
import com.valtevik.sdk.utils.http.HttpParamsUtils;
import com.valtevik.sdk.verify.STSSUToken;
import com.veltevio.demo.guopan.MainActivity;
import com.veltevio.demo.guopan.R;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.util.MD5Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import host.AppHost;

/**
 * The aggregate server's jobs against the stand-in. The SDK's singletons live for the whole class,
 * so the game is started and logged in once (session()), whichever test runs first.
 */
@RunWith(RobolectricTestRunner.class)
public class AggregateServerTest {
    private static MainActivity sGame;
    /**
     * The notice dialog caught right after login, kept for the notice test because later dialogs
     * replace the latest one.
     */
    private static AlertDialog sNotice;

    /** Starts the game and logs in as the player would, in the channel's login dialog. */
    private static MainActivity session() throws Exception {
        if (sGame == null) {
            MainActivity game = AppHost.launch();
            // the domain task is held until the channel's init has answered, as with a slow server:
            // init then finishes in goToLogin, which runs the login the game asks for in onInitResult
            List<Runnable> domainTask = new ArrayList<>();
            // From here, AsyncTask work lands in the list instead of running.
            ShadowPausedAsyncTask.overrideExecutor(domainTask::add);
            game.findViewById(R.id.gp_btn_invoke_init_and_login).performClick();
            // Waits until the domain request is held and the channel has answered init, so the
            // channel's answer comes first.
            assertTrue(AppHost.runUntil(() -> !domainTask.isEmpty() && AppHost.log(game).contains("GuoPan SDK init success")));
            // Later tasks run normally again.
            ShadowPausedAsyncTask.overrideExecutor(null);
            // Now the held domain request runs, after the channel's init.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(domainTask.get(0));
            AppHost.signIn("alice");
            // After auth the notice shows as the latest alert dialog.
            assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            sNotice = ShadowAlertDialog.getLatestAlertDialog();
            sGame = game;
        }
        return sGame;
    }

    /** The player buys an item on the game's screen. */
    private static void buy(MainActivity game) {
        ((EditText) game.findViewById(R.id.gp_item_id)).setText("gem60");
        ((EditText) game.findViewById(R.id.gp_item_name)).setText("60 gems");
        ((EditText) game.findViewById(R.id.gp_item_description)).setText("A bag of gems");
        ((EditText) game.findViewById(R.id.gp_price)).setText("6.00");
        ((EditText) game.findViewById(R.id.gp_item_count)).setText("1");
        // All item fields are filled so that the buy's checks pass; callers wait on logs
        // afterwards, since no idling happens here.
        game.findViewById(R.id.gp_buy_btn).performClick();
    }

    private static boolean logged(String tag, String regex) {
        // True when any message under the tag matches the whole regex, because String.matches
        // anchors the pattern at both ends.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.matches(regex));
    }

    @Test
    public void initTakesTheDomainAddressesThenTheAskedLoginRuns() throws Exception {
        String log = AppHost.log(session());
        // These addresses came in the domain answer that session() held back.
        assertEquals("https://api.sdk-host.example/unite/login", STSSAggSdk.getInstance().getURL("qnAgg_url_auth"));
        assertEquals("https://api.sdk-host.example/unite/show_notice", STSSAggSdk.getInstance().getURL("qnAgg_url_showNotice"));
        // The login the game asked for (code 4) follows the init finish.
        assertTrue(log, log.startsWith("onResult: 1 GuoPan SDK init success\nonInitResult: init finished\n"
                + "onResult: 4 GuoPan SDK login success\n"));
    }

    @Test
    public void loginVerificationGivesTheTokenThatLaterRequestsCarry() throws Exception {
        String log = AppHost.log(session());
        STSSUToken token = STSSAggSdk.getInstance().getUToken();
        // The game's auth callback carries the game uid from the verified token.
        assertTrue(log, log.contains("onAuthResult: suc=true game_uid=" + token.getGame_uid()));
        // The channel uid is the channel's login uin.
        assertEquals(GPApiFactory.getGPApi().getLoginUin(), token.getChannel_uid());
        // Requests built after login carry the same token and uids in their common parameters.
        Map<String, String> params = HttpParamsUtils.getCommonParams();
        assertEquals(token.getToken(), params.get("token"));
        assertEquals(token.getGame_uid(), params.get("game_uid"));
        assertEquals(token.getChannel_uid(), params.get("channel_uid"));
        assertFalse(token.getToken().isEmpty() || token.getGame_uid().isEmpty() || token.getChannel_uid().isEmpty());
    }

    @Test
    public void orderAndPayTakesTheServersOrderToTheChannelsUnpaidBilling() throws Exception {
        MainActivity game = session();
        buy(game);
        // the channel's pay carries the aggregate server's order id (game id + number)
        assertTrue(AppHost.runUntil(() -> logged("M7723BtApi", "extension7723 1001\\d{10}")));
        // The channel reports the pay as failed, and the game then gets code 11.
        assertTrue(AppHost.runUntil(() -> logged("BzSDK", "onResult:pay failed")));
        assertTrue(AppHost.runUntil(() -> AppHost.log(game).endsWith("onResult: 11 GuoPan SDK pay failed\n")));
    }

    @Test
    public void roleReportsGoToRoleUp() throws Exception {
        session();
        STSSUserExtraData role = new STSSUserExtraData();
        role.setServerID("1");
        role.setServerName("S1");
        role.setRoleID("10001");
        role.setRoleName("Hero");
        role.setRoleLevel("12");
        role.setVipLv("0");
        role.setBalance("0");
        role.setGender("0");
        role.setCreateTime("1700000000");
        role.setUpdateTime("1700000000");
        // A role creation goes to role_up, whose answer is logged with code 1 and the token's game
        // uid.
        STSSAggGame.roleCreate(role);
        String gameUid = STSSAggSdk.getInstance().getUToken().getGame_uid();
        // The brace is escaped for the regex, and .* lets other JSON fields sit on either side of
        // game_uid.
        assertTrue(AppHost.runUntil(() -> logged("STSSSubmitData", "role_up 1: \\{\"code\":1,.*\"game_uid\":\"" + gameUid + "\".*")));
    }

    @Test
    public void theAuthIsFollowedByTheGamesNotice() throws Exception {
        session();
        // The notice carries this title and a non-empty message.
        assertEquals("公告", shadowOf(sNotice).getTitle().toString());
        assertFalse(shadowOf(sNotice).getMessage().toString().isEmpty());
    }

    @Test
    public void onlineReportIsAccepted() throws Exception {
        session();
        // The online report's answer is logged with code 1.
        STSSCheckOnline.checkOnline();
        assertTrue(AppHost.runUntil(() -> logged("STSSCheckOnline", "online: \\{\"code\":1,.*")));
    }

    @Test
    public void signIsOverSortedFieldsWithTheCallersKeysLast() throws Exception {
        session();
        Map<String, String> other = new LinkedHashMap<>();
        other.put("z", "26");
        other.put("game_id", "mine");
        other.put("a", "1");
        // Keys are sorted alphabetically as key=value pairs joined by &, and the app key is
        // appended last; the caller's game_id replaces the common one, and the common token and
        // game_uid do not appear in the string.
        String expected = MD5Helper.encode("a=1&channel_id=2&channel_uid=" + STSSAggSdk.getInstance().getUToken().getChannel_uid()
                + "&game_id=mine&imei=" + HttpParamsUtils.getCommonParams().get("imei") + "&z=26&key=gp-demo-key");
        // For example, a=1 sorts first and z=26 last, just before &key=.
        assertEquals(expected, HttpParamsUtils.getRequestSign(other));
    }

    @Test
    public void aWrongSignIsRefusedAndTheRefusalShown() throws Exception {
        MainActivity game = session();
        // a game built with another AppKey than the server shares (reset by the next Application)
        AggGameTest.params("AppKey", "not-the-shared-key");
        buy(game);
        // The refusal reaches the game as a code 11 pay result carrying the server's message,
        // which is also shown as a toast.
        assertTrue(AppHost.runUntil(() -> AppHost.log(game).contains("onResult: 11 签名错误")));
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
    }
}
