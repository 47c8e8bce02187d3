package com.valtevik.sdk.interfaces;

import com.valtevik.sdk.bean.STSSPayParams;

/**
 * 支付插件.
 */
public interface ISTSSAggPay {
    boolean isSupportMethod(String method);

    /**
     * Extra data the plugin wants sent with the order request, or null.
     */
    String getOrderExtension();

    void pay(STSSPayParams payParams);
}
