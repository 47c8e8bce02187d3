package com.valtevik.sdk.utils;

import android.util.Log;

public class STSSAggLog {
    /**
     * The trace of the game's calls into STSSAggGame.
     */
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void dLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void wLog(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void eLog(String tag, String msg) {
        Log.e(tag, msg);
    }
}
