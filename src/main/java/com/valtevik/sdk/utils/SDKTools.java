package com.valtevik.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

public class SDKTools {
    private static final String TAG = "SDKTools";

    /**
     * The asset as UTF-8 text, or null when the app has no such asset.
     */
    public static String getAssetConfigs(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Keeps Android P and later from showing its dialog about hidden API use.
     */
    public static void closeAndroidPDialog() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = threadClass.getDeclaredMethod("currentActivityThread").invoke(null);
            Field shown = threadClass.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            shown.setBoolean(activityThread, true);
        } catch (Exception e) {
            STSSAggLog.wLog(TAG, "closeAndroidPDialog: " + e);
        }
    }

    /**
     * The application's meta-data; an empty Bundle when it has none.
     */
    public static Bundle getMetaDataBundle(Context context) {
        try {
            Bundle bundle = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return bundle == null ? new Bundle() : bundle;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /**
     * The meta-data value as text (numbers such as SubId come as Integer), or null when absent.
     */
    public static String getMetaData(Context context, String key) {
        Bundle bundle = getMetaDataBundle(context);
        return bundle.containsKey(key) ? String.valueOf(bundle.get(key)) : null;
    }

    /**
     * Empty when the app may not read it (no READ_PHONE_STATE, or Android 10 and later).
     */
    public static String getIMEI(Activity activity) {
        try {
            String imei = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Activity activity) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static int getGameVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
