package com.veltevio.sdk.bridge;

import com.veltevio.sdk.dynamic.MultiAvoidRecursive;

/**
 * The process-wide guard against re-entering an API call (magic 1: logout).
 */
public class ApiAvoidRecursive extends MultiAvoidRecursive {
    private static final ApiAvoidRecursive sInstance = new ApiAvoidRecursive();

    public static ApiAvoidRecursive getInstance() {
        return sInstance;
    }
}
