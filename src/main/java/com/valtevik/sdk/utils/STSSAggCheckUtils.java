package com.valtevik.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.constant.STSSConstants;
import com.veltevio.sdk.permission.PermissionActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 接入检查: which SDK calls the game has made, and whether the manifest holds what the SDK needs.
 * Every finding is logged under the tag "接口检查".
 */
public class STSSAggCheckUtils {
    private static final String TAG = "接口检查";
    /** Every call the SDK records must have been made before the game exits. */
    private static final String[] REQUIRED_APIS = {"init", "login", "logout", "submitExtraData", "orderAndPay", "exit"};
    private static final String[] REQUIRED_PERMISSIONS = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"};
    private static STSSAggCheckUtils instance;
    private final Set<String> mCalledApis = new HashSet<>();

    private STSSAggCheckUtils() {
    }

    public static STSSAggCheckUtils getInstance() {
        if (instance == null) {
            instance = new STSSAggCheckUtils();
        }
        return instance;
    }

    /**
     * The check dialog is on when the SDK parameters set ApiCheck to 1.
     */
    public static boolean showApiCheckDialog() {
        return STSSConstants.sdkParams != null && "1".equals(STSSConstants.sdkParams.getString("ApiCheck"));
    }

    public void setApiList(String api) {
        mCalledApis.add(api);
    }

    /**
     * True when every required call was made; each missing one is logged.
     */
    public boolean checkApiList() {
        boolean complete = true;
        for (String api : REQUIRED_APIS) {
            if (!mCalledApis.contains(api)) {
                STSSAggLog.eLog(TAG, api + " 接口没有调用");
                complete = false;
            }
        }
        return complete;
    }

    /**
     * The game must init from its launcher activity, the one the channel follows.
     */
    public void checkGameActivity(Activity activity) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        String launcher = launch == null ? null : launch.getComponent().getClassName();
        if (!activity.getClass().getName().equals(launcher)) {
            STSSAggLog.eLog(TAG, "init 应在启动Activity中调用: " + activity.getClass().getName() + " != " + launcher);
        }
    }

    public void checkPermission() {
        PackageInfo info = getPackageInfo(PackageManager.GET_PERMISSIONS);
        List<String> declared = Arrays.asList(info == null || info.requestedPermissions == null ? new String[0] : info.requestedPermissions);
        for (String permission : REQUIRED_PERMISSIONS) {
            if (!declared.contains(permission)) {
                STSSAggLog.eLog(TAG, "AndroidManifest.xml 缺少权限 " + permission);
            }
        }
    }

    public void checkActivitys() {
        PackageInfo info = getPackageInfo(PackageManager.GET_ACTIVITIES);
        if (info != null && info.activities != null) {
            for (ActivityInfo activity : info.activities) {
                if (PermissionActivity.class.getName().equals(activity.name)) {
                    return;
                }
            }
        }
        STSSAggLog.eLog(TAG, "AndroidManifest.xml 缺少 " + PermissionActivity.class.getName());
    }

    private PackageInfo getPackageInfo(int flags) {
        Application application = STSSAggSdk.getInstance().getApplication();
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
