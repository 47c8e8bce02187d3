/*
 * Callbacks from the SDK to the game; onResult carries numeric codes, such as 5 for a failed login
 * and 11 for an unpaid order.
 */
package com.valtevik.sdk.interfaces;

import com.valtevik.sdk.InitResult;
import com.valtevik.sdk.PayResult;
import com.valtevik.sdk.verify.STSSUToken;

/**
 * What the aggregate SDK tells the game.
 */
public interface ISdkListener {
    void onAuthResult(STSSUToken token);

    void onExitResult();

    void onInitResult(InitResult result);

    void onLogout();

    void onPayResult(PayResult result);

    void onResult(int code, String msg);
}
