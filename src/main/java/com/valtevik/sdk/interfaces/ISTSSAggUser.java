package com.valtevik.sdk.interfaces;

import com.valtevik.sdk.bean.STSSUserExtraData;

/**
 * 用户插件: login, logout, exit and the role reports.
 */
public interface ISTSSAggUser {
    boolean isSupportMethod(String method);

    void login();

    void loginCustom(String manual);

    void logout();

    void exit();

    void postGiftCode(String code);

    boolean submitExtraData(STSSUserExtraData extraData);
}
