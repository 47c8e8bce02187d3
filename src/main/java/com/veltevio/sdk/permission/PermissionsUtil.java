/*
 * Static helpers that check, sort and request runtime permissions, handing the interactive case to
 * PermissionActivity.
 */
package com.veltevio.sdk.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtil {
    /**
     * True only if every given permission is granted; a null or empty list, or any device below
     * API 23, gives true.
     */
    public static boolean checkPermission(final Context context, final String... permissions) {
        if(permissions != null)
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Keeps the entries whose state matches isGranted, in source order. For [CAMERA,
     * READ_CONTACTS] with only CAMERA granted, true gives [CAMERA] and false gives
     * [READ_CONTACTS]. A null source gives an empty array.
     */
    public static String[] filterPermissions(final Context context, String[] source, boolean isGranted) {
        List<String> list = new ArrayList<String>();
        if(source != null) {
            for (String s : source) {
                if (isGranted && checkPermission(context, s)) {
                    list.add(s);
                }
                if (!isGranted && !checkPermission(context, s)) {
                    list.add(s);
                }
            }
        }
        String[] ret = new String[list.size()];
        for(int i = 0 ; i < list.size() ; i++) {
            ret[i] = list.get(i);
        }
        return ret;
    }

    /**
     * A null context or null data answers at once with two empty arrays. Otherwise the activity
     * starts only on API 23+ when some permission is missing; in every other case all keys are
     * reported granted and none refused.
     */
    public static void requestPermission(Context context, PermissionRequestData data, PermissionRequestCallback callback) {
        if(context == null || data == null) {
            if(callback != null) {
                callback.onResult(new String[0], new String[0]);
            }
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!checkPermission(context, data.getRequestPermission().keySet().toArray(new String[0]))) {
                PermissionActivity.actionStart(context, data, callback);
                return;
            }
        }

        // 6.0以下或者已授权
        if(callback != null) {
            callback.onResult(data.getRequestPermission().keySet().toArray(new String[0]), new String[0]);
        }
    }
}
