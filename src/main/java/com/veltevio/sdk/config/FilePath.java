package com.veltevio.sdk.config;

import android.content.Context;

import java.io.File;

public class FilePath {
    private static File sRootDir;

    /**
     * Makes the SDK's own folder in the app's files directory.
     */
    public static void init(Context context) {
        sRootDir = new File(context.getFilesDir(), "gpsdk");
        sRootDir.mkdirs();
    }
}
