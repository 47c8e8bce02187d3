package com.veltevio.sdk.util;

import android.content.Context;

/**
 * Entry points of the native library "apk-protect"; ThirdSdkApplication loads the library before
 * calling javaInit.
 */
public class NativeUtil {
    public static native void javaInit(Context context);
}
