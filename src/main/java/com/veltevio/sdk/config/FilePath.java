package com.veltevio.sdk.config;

import android.content.Context;

import java.io.File;

public class FilePath {
    /**
     * Makes the SDK's own folder in the app's files directory.
     */
    public static void init(Context context) {
        new File(context.getFilesDir(), "gpsdk").mkdirs();
    }
}
