/*
 * Starts the game with a game id the server does not know: the domain answer is refused and its
 * message is shown as a toast, while the channel's own init still succeeds. Init never finishes,
 * so the game gets no onInitResult.
 */
package com.valtevik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltevio.demo.guopan.MainActivity;
import com.veltevio.demo.guopan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class DomainRefusedTest {

    @Test
    public void aRefusedDomainAnswerIsShownAndInitDoesNotFinish() throws Exception {
        MainActivity game = AppHost.launch();
        // a game id the server doesn't know
        AggGameTest.params("GameID", "9999");

        game.findViewById(R.id.gp_btn_invoke_init_and_login).performClick();

        // Waits for both the toast and the channel's init, which arrive separately.
        assertTrue(AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null
                && AppHost.log(game).contains("GuoPan SDK init success")));
        // The toast repeats the refused id.
        assertEquals("未知的游戏: 9999", ShadowToast.getTextOfLatestToast());
        assertFalse(AppHost.log(game).contains("onInitResult"));
        assertFalse(STSSAggSdk.getInstance().isInitFinish);
    }
}
