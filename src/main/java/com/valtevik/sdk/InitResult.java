package com.valtevik.sdk;

/**
 * 初始化结果. The flag says whether the channel lets the player switch accounts in the game.
 */
public class InitResult {
    private final boolean isSupportSwitchAccount;

    public InitResult(boolean isSupportSwitchAccount) {
        this.isSupportSwitchAccount = isSupportSwitchAccount;
    }
}
