package com.wandoujia.mariosdk.plugin.share;

import android.app.Activity;

import com.veltevio.sdk.access.GPSDKGamePayment;

/**
 * The payment a game written against the wandoujia SDK passes to WdjGPApi.buy; WdjGPApi turns it
 * into a GPSDKGamePayment and reports the result to mWdjActivity's onActivityResult.
 */
public class GPSDKWdjPayment extends GPSDKGamePayment {
    public Activity mWdjActivity;
    public String mWdjProductDesc;
    public String mWdjOutTradeNo;
    public long mWdjMoneyInFen;
}
