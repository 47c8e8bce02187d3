package com.veltevio.sdk.target30;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

public class Reflection {
    private static final String TAG = "Reflection";

    /**
     * Exempts every hidden API from the platform's restrictions (API 28 and up), so the hooks in
     * dynamic.delegate can reach ActivityThread's fields. The lookups go through Class's own
     * reflection methods, so the caller is the system. A failure is only logged.
     */
    public static void unseal(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class,
                    Class[].class);
            Class<?> vmRuntime = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntime, "getRuntime", null);
            Method setExemptions = (Method) getDeclaredMethod.invoke(vmRuntime, "setHiddenApiExemptions",
                    new Class[]{String[].class});
            setExemptions.invoke(getRuntime.invoke(null), new Object[]{new String[]{"L"}});
        } catch (Throwable e) {
            Log.w(TAG, "unseal failed: " + e);
        }
    }
}
