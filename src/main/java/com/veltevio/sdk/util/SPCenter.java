package com.veltevio.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's plain settings, kept in the app's SharedPreferences.
 */
public class SPCenter {
    private static final String SP_NAME = "gp_sdk_sp";

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs() {
        return ApplicationUtils.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
