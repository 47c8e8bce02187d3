package com.bzsuper.sdk;

/**
 * Stand-in for com.bzsuper.sdk.PayResult of the third-party sign-in and billing SDK (which
 * can't be had here). The stand-in reports payments through onResult(10/11, ...) and never
 * makes one.
 */
public class PayResult {
}
