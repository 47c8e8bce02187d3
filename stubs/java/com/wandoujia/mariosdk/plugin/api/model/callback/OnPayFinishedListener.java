package com.wandoujia.mariosdk.plugin.api.model.callback;

import com.wandoujia.mariosdk.plugin.api.model.model.PayResultImp;

/**
 * Stand-in for the pay result listener of the wandoujia game SDK (which can't be had here), as
 * games written against that SDK implement it.
 */
public interface OnPayFinishedListener {

    void onPaySuccess(PayResultImp payResult);

    void onPayFail(PayResultImp payResult);
}
