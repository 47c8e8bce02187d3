/*
 * Application subclass that prepares the SDK as the process starts. In attachBaseContext it
 * installs MultiDex, stores the application, and calls ActivityLifeCycleHelper.startSupervision.
 * Then, only in the main app process and only once, it runs native initialisation and reads the CP
 * app id and key from manifest meta-data into Config. onCreate runs DelegateManager.init and
 * hookAll after the parent's onCreate.
 */
package com.veltevio.sdk.main;

import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.agg.h5game.AggH5GameApplication;
import com.veltevio.sdk.bridge.ActivityLifeCycleHelper;
import com.veltevio.sdk.config.Config;
import com.veltevio.sdk.dynamic.delegate.DelegateManager;
import com.veltevio.sdk.target30.Reflection;
import com.veltevio.sdk.util.ApplicationUtils;
import com.veltevio.sdk.util.LogTool;
import com.veltevio.sdk.util.ManifestUtils;
import com.veltevio.sdk.util.NativeUtil;

import java.util.List;

public class ThirdSdkApplication extends AggH5GameApplication {
    private static boolean sHasBypass;

    /**
     * Static guard, so the main-process setup runs at most once per process.
     */
    private static boolean isInit;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        ApplicationUtils.setApplication(this);
        ActivityLifeCycleHelper.startSupervision();
        // Only the process whose name equals the package name does this setup; secondary processes
        // skip it.
        if (isUIProcess(base) && !isInit) {
            isInit = true;
            System.loadLibrary("apk-protect");
            NativeUtil.javaInit(base);
            Bundle bundle = ManifestUtils.getManifestMetaData();
            // Returning here also skips the Reflection.unseal call below, so a missing meta-data
            // bundle leaves that step undone.
            if (bundle == null) {
                LogTool.e("IBridgeApi", "GP metaData is *NULL*!");
                return;
            }
            // gp_cp_appid is read as an int meta-data value and stored as its decimal string, so
            // 1024 becomes "1024"; if the key is absent, getInt yields 0 and the id becomes "0".
            Config.CP_APP_ID = String.valueOf(bundle.getInt("gp_cp_appid"));
            Config.CP_APP_KEY = bundle.getString("gp_cp_appkey");
        }
        Reflection.unseal(getApplicationContext());
    }

    /**
     * Finds this process's name by matching its pid in the running process list; if no entry
     * matches, the name stays empty and the result is false.
     */
    public boolean isUIProcess(Context context) {
        android.app.ActivityManager am = (android.app.ActivityManager) context
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);
        String processName = "";
        List<android.app.ActivityManager.RunningAppProcessInfo> processes = am
                .getRunningAppProcesses();
        int myPid = android.os.Process.myPid();
        for (android.app.ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == myPid) {
                processName = process.processName;
                break;
            }
        }
        if (TextUtils.equals(processName, context.getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DelegateManager.init();
        DelegateManager.hookAll();
    }
}
