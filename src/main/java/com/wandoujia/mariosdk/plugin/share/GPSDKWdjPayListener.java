package com.wandoujia.mariosdk.plugin.share;

import com.veltevio.sdk.access.GPPayResult;
import com.veltevio.sdk.access.IGPPayObsv;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnPayFinishedListener;

/**
 * The observer a game written against the wandoujia SDK passes to WdjGPApi.buy: it carries the
 * game's pay listener, which WdjGPApi calls with the pay result.
 */
public class GPSDKWdjPayListener implements IGPPayObsv {

    private final OnPayFinishedListener mOnPayFinishedListener;

    public GPSDKWdjPayListener(OnPayFinishedListener onPayFinishedListener) {
        mOnPayFinishedListener = onPayFinishedListener;
    }

    public OnPayFinishedListener getOnPayFinishedListener() {
        return mOnPayFinishedListener;
    }

    /**
     * WdjGPApi pays with its own observer and reports to getOnPayFinishedListener(), so there is
     * nothing to do here.
     */
    @Override
    public void onPayFinish(GPPayResult result) {
    }
}
