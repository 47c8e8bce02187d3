/*
 * Tests M7723BtApi through the channel API from a launched MainActivity. It covers login via the
 * third SDK's dialog, logout, buy, player-info upload, exit and the mapping of that SDK's result
 * codes. Every callback here appends its code to codes, and the helpers wait for codes to grow.
 * Each expected list is therefore the answers in the order they came back, login's included.
 */
package com.veltevio.sdk.m7723bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;

import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.IBzSDKListener;
import com.bzsuper.sdk.PayParams;
import com.bzsuper.sdk.plugin.BzPay;
import com.bzsuper.sdk.plugin.BzUser;
import com.veltevio.demo.guopan.MainActivity;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.IGPApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class M7723BtApiTest {
    private final IGPApi api = GPApiFactory.getGPApi();
    private final List<Integer> codes = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        activity = AppHost.launch();
    }

    private void login(String name) throws Exception {
        // before lets login wait for a new answer even when codes already holds earlier ones.
        int before = codes.size();
        api.login(activity, r -> codes.add(r.mErrCode));
        AppHost.signIn(name);
        assertTrue(AppHost.runUntil(() -> codes.size() > before));
    }

    private void buy(float price) {
        GPSDKGamePayment p = new GPSDKGamePayment();
        p.mItemPrice = price;
        p.mItemCount = 1;
        p.mSerialNumber = "cp" + System.nanoTime();
        p.mCurrentActivity = activity;
        api.buy(p, r -> codes.add(r.mErrCode));
    }

    /**
     * Only type, level and VIP level are set; the tests check the type mapping and that level and
     * VIP reach the pay params.
     */
    private GPSDKPlayerInfo player(int type, String level) {
        GPSDKPlayerInfo info = new GPSDKPlayerInfo();
        info.mType = type;
        info.mGameLevel = level;
        info.mGameVipLevel = "vip3";
        return info;
    }

    @Test
    public void loginRunsTheChannelDialogThenTheServerLogin() throws Exception {
        // A null name ends the dialog without signing in and answers 1; the second login, with a
        // name, answers 0.
        login(null);
        login("alice");
        assertEquals(List.of(1, 0), codes);
        assertTrue(api.isLogin());
        assertTrue(api.getAccountName().startsWith("gp7723_"));
        assertFalse(api.getLoginUin().isEmpty() || api.getLoginToken().isEmpty());
    }

    @Test
    public void logoutShowsTheChannelLoginAgain() throws Exception {
        login("bob");
        Dialog first = ShadowDialog.getLatestDialog();
        api.logout();
        assertFalse(api.isLogin());
        // Logout reopens the channel login, so the wait looks for a dialog other than the first
        // one that is showing.
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != first
                && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void buyPaysTheServerOrderUnpaidInWholeYuanAtTheLastUploadedLevel() throws Exception {
        login("carol");
        api.uploadPlayerInfo(player(101, "12"), r -> codes.add(r.mResultCode));
        buy(6.5f);
        assertTrue(AppHost.runUntil(() -> codes.size() == 3));
        // Login 0, upload 0, then the order answers 1000.
        assertEquals(List.of(0, 0, 1000), codes);
        PayParams paid = BzPay.getInstance().getPayParams();
        // A price of 6.5 reaches the third SDK as 7, role level 12 comes from the last uploaded
        // level string, and vip3 from mGameVipLevel.
        assertEquals(7, paid.getPrice());
        assertEquals(12, paid.getRoleLevel());
        assertEquals("vip3", paid.getVip());
        assertTrue(paid.getOrderID().startsWith("20001"));
    }

    @Test
    public void playerInfoIsSubmittedWithItsMappedDataType() throws Exception {
        // Pairs are player type and expected data type: 101 gives 4, 103 gives 5, 0 gives 3.
        for (int[] type : new int[][]{{101, 4}, {103, 5}, {0, 3}}) {
            api.uploadPlayerInfo(player(type[0], "1"), r -> codes.add(r.mResultCode));
            assertTrue(AppHost.runUntil(() -> BzUser.getInstance().getExtraData().getDataType() == type[1]));
        }
        api.createPlayerInfo(player(101, "1"), r -> codes.add(r.mResultCode));
        assertTrue(AppHost.runUntil(() -> codes.size() == 4));
        // createPlayerInfo submits data type 2 even though the player's type is 101.
        assertEquals(2, BzUser.getInstance().getExtraData().getDataType());
        assertEquals(List.of(0, 0, 0, 0), codes);
    }

    @Test
    public void exitDialogAnswersOneForExitAndSevenForCancel() throws Exception {
        // Positive answers 1 and negative 7; each pass waits for the newly shown dialog before
        // clicking.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            api.exit(r -> codes.add(r.mResultCode));
            assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        }
        assertTrue(AppHost.runUntil(() -> codes.size() == 2));
        assertEquals(List.of(1, 7), codes);
    }

    @Test
    public void sdkResultCodesMapOntoPayAndLoginAnswers() throws Exception {
        login("erin");
        // With payNextForTest called first, this buy answers 0, making the first two codes 0, 0.
        BzPay.payNextForTest();
        buy(1f);
        assertTrue(AppHost.runUntil(() -> codes.size() == 2));
        IBzSDKListener sdk = BzSDK.getInstance().getSDKListener();
        // These four codes give three answers, 4, 1000 and 1 in that order, so the list stops at
        // five entries.
        for (int code : new int[]{33, 34, 2, 99}) {
            sdk.onResult(code, "");
        }
        assertTrue(AppHost.runUntil(() -> codes.size() == 5));
        assertEquals(List.of(0, 0, 4, 1000, 1), codes);
    }
}
