package com.bzsuper.sdk;

import com.bzsuper.sdk.verify.UToken;

/**
 * Stand-in for com.bzsuper.sdk.IBzSDKListener, the one listener of the third-party sign-in and
 * billing SDK (which can't be had here). Codes of onResult: 1 init done, 5 login failed,
 * 10 paid, 11 not paid.
 */
public interface IBzSDKListener {

    void onInitResult(InitResult initResult);

    void onAuthResult(UToken uToken);

    void onLogout();

    void onSwitchAccount();

    void onSwitchAccount(String s);

    void onPayResult(PayResult payResult);

    void onLoginResult(String s);

    void onResult(int code, String msg);
}
