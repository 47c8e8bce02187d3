package com.bzsuper.sdk;

/**
 * Stand-in for com.bzsuper.sdk.InitResult of the third-party sign-in and billing SDK (which
 * can't be had here). The stand-in reports init through onResult(1, ...) and never makes one.
 */
public class InitResult {
}
