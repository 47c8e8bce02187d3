package com.valtevik.sdk.defaultSdk;

import android.app.Activity;

import com.valtevik.sdk.InitResult;
import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.bean.STSSUserExtraData;
import com.valtevik.sdk.interfaces.ISTSSAggUser;

/**
 * The user plugin when stss_plugin_config.xml is missing. There is no channel to log in with, so a
 * login fails; it supports no method, so exit and logout take STSSAggUser's own paths.
 */
public class STSSAggDefaultUser implements ISTSSAggUser {

    /**
     * Stands in for the channel's init: with no channel there is nothing to wait for.
     */
    public STSSAggDefaultUser(Activity activity) {
        STSSAggSdk.getInstance().onInitResult(new InitResult(false));
    }

    @Override
    public boolean isSupportMethod(String method) {
        return false;
    }

    @Override
    public void login() {
        STSSAggSdk.getInstance().onResult(5, "login failed: no user plugin");
    }

    @Override
    public void loginCustom(String manual) {
        login();
    }

    @Override
    public void logout() {
    }

    @Override
    public void exit() {
    }

    @Override
    public void postGiftCode(String code) {
    }

    @Override
    public boolean submitExtraData(STSSUserExtraData extraData) {
        return false;
    }
}
