/*
 * Runs the game with no plugin config, so the SDK falls back to its defaults: no user plugin, no
 * pay plugin, and its own exit dialog. session() swaps the game's resources for the system's
 * before reloading the plugin info, then starts init once for the class and records the
 * device-identifier log. The tests read the game's log, toasts and alert dialogs.
 */
package com.valtevik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Looper;
import android.view.ContextThemeWrapper;

import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.plugin.STSSAggPay;
import com.valtevik.sdk.utils.PluginFactory;
import com.valtevik.sdk.utils.SDKTools;
import com.veltevio.demo.guopan.MainActivity;
import com.veltevio.demo.guopan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import host.AppHost;

/** The game without stss_plugin_config.xml, started once (session()) with the default parameters. */
@RunWith(RobolectricTestRunner.class)
public class DefaultPluginsTest {
    private static MainActivity sGame;
    /**
     * The device-identifier log as it stood right after the init click.
     */
    private static String sOaid;

    private static MainActivity session() throws Exception {
        if (sGame == null) {
            MainActivity game = AppHost.launch();
            // the game's assets become the system's, which hold no plugin config, and the plugin
            // info is read from them as an app start reads it
            ReflectionHelpers.setField(ContextThemeWrapper.class, game, "mResources", Resources.getSystem());
            // Confirms the config lookup finds nothing before the plugin info is reloaded.
            assertNull(SDKTools.getAssetConfigs(game, "stss_plugin_config.xml"));
            // Reloads the plugin info from the swapped resources.
            PluginFactory.getInstance().loadPluginInfo(game);
            game.findViewById(R.id.gp_btn_invoke_init_and_login).performClick();
            sOaid = ShadowLog.getLogsForTag("DeviceIdentifier").toString();
            // Setup ends on code 5, the login that fails for want of a user plugin.
            assertTrue(AppHost.runUntil(() -> AppHost.log(game).contains("onResult: 5")));
            sGame = game;
        }
        return sGame;
    }

    @Test
    public void initAsksForTheOaidLoginFailsAndPayAnswersUnpaid() throws Exception {
        MainActivity game = session();
        // With default parameters, init asks for an OAID and the device gives none.
        assertTrue(sOaid, sOaid.contains("this device gives no OAID"));
        assertTrue(AppHost.log(game).startsWith("onInitResult: init finished\nonResult: 5 login failed: no user plugin\n"));
        // An empty pay request still answers the game, with code 11 as unpaid.
        STSSAggPay.getInstance().pay(new STSSPayParams());
        assertTrue(AppHost.runUntil(() -> AppHost.log(game).contains("onResult: 11 unpaid: no pay plugin\n")));
    }

    @Test
    public void exitShowsTheApiErrorWhileCallsAreMissingElseTheSdksOwnDialog() throws Exception {
        MainActivity game = session();
        // ApiCheck 1 makes exit check the game's API calls first.
        AggGameTest.params("ApiCheck", "1");
        game.findViewById(R.id.gp_btn_invoke_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("API错误提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // With no overrides, the file's values apply again, ApiCheck included.
        AggGameTest.params();
        game.findViewById(R.id.gp_btn_invoke_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second exit shows the SDK's own exit dialog.
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏？", shadowOf(exit).getMessage().toString());
        // the first exit showed only the API error
        assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
        // The neutral button confirms exit, which gives code 33 and then the exit callback.
        exit.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertTrue(AppHost.runUntil(() -> AppHost.log(game).endsWith("onResult: 33 exit success!\nonExitResult\n")));
    }

    @Test
    public void withoutATokenTheGameIsToldToLogInAndAfterALogoutItIsStopped() throws Exception {
        MainActivity game = session();
        // Buying before any login is stopped with a toast.
        game.findViewById(R.id.gp_buy_btn).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // A logout from the SDK side, followed by the game's own logout click, ends in the dialog
        // checked below.
        STSSAggSdk.getInstance().onLogout();
        game.findViewById(R.id.gp_btn_logout).performClick();
        AlertDialog stopped = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("游戏运行异常，请重新启动游戏", shadowOf(stopped).getMessage().toString());
    }
}
