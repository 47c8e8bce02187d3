package com.veltevio.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Shows a short toast on the main thread, at once when called there.
     */
    public static void show(final String msg) {
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ApplicationUtils.getApplication(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            sHandler.post(toast);
        }
    }
}
