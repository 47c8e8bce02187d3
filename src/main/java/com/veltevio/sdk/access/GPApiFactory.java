package com.veltevio.sdk.access;

import android.app.Activity;

import com.veltevio.sdk.bridge.GPApiWrapper;
import com.veltevio.sdk.bridge.IExtGPApi;
import com.veltevio.sdk.permission.PermissionRequestCallback;
import com.veltevio.sdk.permission.PermissionsUtil;
import com.veltevio.sdk.util.LogTool;

import java.util.Arrays;

public class GPApiFactory {
    private static final String TAG = "GPApiFactory";

    public static IGPApi getGPApi() {
        return GPApiWrapper.getInstance();
    }

    /**
     * Asks for the permissions the third SDK needs, then hands the API over whether they were
     * granted or refused.
     */
    public static void getGPApiForMarshmellow(Activity activity, final Callback callback) {
        final IGPApi api = getGPApi();
        PermissionsUtil.requestPermission(activity, ((IExtGPApi) api).getThirdSdkPermission(),
                new PermissionRequestCallback() {
                    @Override
                    public void onResult(String[] granted, String[] refused) {
                        if (refused.length > 0) {
                            LogTool.i(TAG, "refused: " + Arrays.toString(refused));
                        }
                        callback.onCallBack(api);
                    }
                });
    }
}
