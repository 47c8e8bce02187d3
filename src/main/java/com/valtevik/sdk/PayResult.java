package com.valtevik.sdk;

/**
 * 支付结果, handed to the game's onPayResult. No plugin of this build reports one.
 */
public class PayResult {
}
