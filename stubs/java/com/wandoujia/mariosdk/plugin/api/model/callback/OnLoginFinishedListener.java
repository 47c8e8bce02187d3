package com.wandoujia.mariosdk.plugin.api.model.callback;

import com.wandoujia.mariosdk.plugin.api.model.model.LoginFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.UnverifiedPlayerImp;

/**
 * Stand-in for the login result listener of the wandoujia game SDK (which can't be had here), as
 * games written against that SDK implement it.
 */
public interface OnLoginFinishedListener {

    void onLoginFinished(LoginFinishType type, UnverifiedPlayerImp player);
}
