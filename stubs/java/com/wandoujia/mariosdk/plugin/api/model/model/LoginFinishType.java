package com.wandoujia.mariosdk.plugin.api.model.model;

/**
 * Stand-in for the kind of login result of the wandoujia game SDK (which can't be had here).
 */
public enum LoginFinishType {
    LOGIN
}
