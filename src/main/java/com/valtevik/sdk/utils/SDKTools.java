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

import com.veltevio.sdk.util.ApplicationUtils;
import com.veltevio.sdk.util.FileUtils;
import com.veltevio.sdk.util.ManifestUtils;

import java.io.IOException;
import java.lang.reflect.Field;

public class SDKTools {
    private static final String TAG = "SDKTools";

    /**
     * The asset as UTF-8 text, or null when the app has no such asset.
     */
    public static String getAssetConfigs(Context context, String assetName) {
        try {
            return FileUtils.readFile(context.getAssets().open(assetName), "UTF-8");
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
        Bundle bundle = ManifestUtils.getManifestMetaData();
        return bundle == null ? new Bundle() : bundle;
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
            return ApplicationUtils.getAppVersionCode(context);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
