package com.wandoujia.mariosdk.plugin.share;

import com.veltevio.sdk.access.GPUserResult;
import com.veltevio.sdk.access.IGPUserObsv;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLoginFinishedListener;

/**
 * The observer a game written against the wandoujia SDK passes to WdjGPApi.login: it carries the
 * game's login listener, which WdjGPApi calls with the login result.
 */
public class GPSDKWdjLoginListener implements IGPUserObsv {

    private final OnLoginFinishedListener mLoginFinishListener;

    public GPSDKWdjLoginListener(OnLoginFinishedListener loginFinishListener) {
        mLoginFinishListener = loginFinishListener;
    }

    public OnLoginFinishedListener getLoginFinishListener() {
        return mLoginFinishListener;
    }

    /**
     * WdjGPApi logs in with its own observer and reports to getLoginFinishListener(), so there is
     * nothing to do here.
     */
    @Override
    public void onFinish(GPUserResult result) {
    }
}
