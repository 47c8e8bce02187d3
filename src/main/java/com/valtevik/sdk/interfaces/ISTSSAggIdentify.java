/*
 * Contract STSSAggIdentify calls once plugin type 3 loads.
 */
package com.valtevik.sdk.interfaces;

/**
 * 实名认证插件.
 */
public interface ISTSSAggIdentify {
    boolean isIdentify();

    boolean isAdult();

    void identify();
}
