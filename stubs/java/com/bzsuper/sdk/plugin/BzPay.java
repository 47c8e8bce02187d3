package com.bzsuper.sdk.plugin;

import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.PayParams;

/**
 * Stand-in for com.bzsuper.sdk.plugin.BzPay, the billing part of the third-party SDK (which
 * can't be had here). Nothing is ever paid: pay answers onResult(11), unless a test has called
 * payNextForTest(), which makes the next answer onResult(10) only.
 */
public class BzPay {

    private static final BzPay sInstance = new BzPay();
    private static boolean sPayNext;
    private PayParams mPayParams;

    public static BzPay getInstance() {
        return sInstance;
    }

    /**
     * For tests only: the next pay answers paid.
     */
    public static void payNextForTest() {
        sPayNext = true;
    }

    public void pay(PayParams params) {
        mPayParams = params;
        boolean paid = sPayNext;
        sPayNext = false;
        if (paid) {
            BzSDK.getInstance().getSDKListener().onResult(10, "pay success");
        } else {
            BzSDK.getInstance().getSDKListener().onResult(11, "pay failed");
        }
    }

    public PayParams getPayParams() {
        return mPayParams;
    }
}
