package com.veltevio.sdk.util;

import android.util.Log;

public class LogTool {
    private static boolean sLogOn = false;

    public static void setLogOn(boolean logOn) {
        sLogOn = logOn;
    }

    /**
     * Info lines show only while the log is switched on; errors always show.
     */
    public static void i(String tag, String msg) {
        if (sLogOn) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
