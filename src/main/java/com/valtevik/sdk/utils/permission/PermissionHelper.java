package com.valtevik.sdk.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.veltevio.sdk.permission.PermissionRequestCallback;
import com.veltevio.sdk.permission.PermissionRequestData;
import com.veltevio.sdk.permission.PermissionsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PermissionHelper {

    /**
     * The permissions the manifest asks for; an empty array when it asks for none.
     */
    public static String[] getManifestPermissions(Activity activity) {
        try {
            String[] permissions = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            return permissions == null ? new String[0] : permissions;
        } catch (PackageManager.NameNotFoundException e) {
            return new String[0];
        }
    }

    /**
     * Asks through PermissionsUtil and PermissionActivity; a refused permission counts as
     * permanently denied when the system would show no rationale for it any more.
     */
    public static void requestPermission(final Activity activity, String[] permissions, final PermissionCallback callback) {
        HashMap<String, String> request = new HashMap<>();
        for (String permission : permissions) {
            request.put(permission, "");
        }
        PermissionsUtil.requestPermission(activity, new PermissionRequestData().setRequestPermission(request), new PermissionRequestCallback() {
            @Override
            public void onResult(String[] granted, String[] refused) {
                List<String> permanentlyDenied = new ArrayList<>();
                for (String permission : refused) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !activity.shouldShowRequestPermissionRationale(permission)) {
                        permanentlyDenied.add(permission);
                    }
                }
                callback.onComplete(Arrays.asList(granted), Arrays.asList(refused), permanentlyDenied);
            }
        });
    }
}
