package com.valtevik.sdk.defaultSdk;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.interfaces.ISTSSAggPay;

/**
 * The pay plugin when none is configured: nothing can be paid, so every payment answers unpaid.
 */
public class STSSAggDefaultPay implements ISTSSAggPay {

    @Override
    public boolean isSupportMethod(String method) {
        return false;
    }

    @Override
    public String getOrderExtension() {
        return null;
    }

    @Override
    public void pay(STSSPayParams payParams) {
        STSSAggSdk.getInstance().onResult(11, "unpaid: no pay plugin");
    }
}
