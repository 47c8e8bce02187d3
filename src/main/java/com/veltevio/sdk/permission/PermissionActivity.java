/*
 * Runs a runtime-permission request for PermissionsUtil from a transparent activity and reports
 * the outcome through one statically held callback. actionStart stores the callback and passes the
 * request data in the intent. onCreate either answers at once (below Android 6.0 or with an empty
 * map) or requests the permissions, optionally after an explanation dialog. The system result
 * reaches onRequestPermissionsResult, which may send the user to the app settings screen; these
 * paths end in invokeCallBack, which reports granted and denied lists and finishes.
 */
package com.veltevio.sdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.Map;
import java.util.Set;

/**
 *  编写此类供PermissionUtil中的方法使用
 */
public class PermissionActivity extends Activity {
    /**
     * Static so the callback survives the hop through the intent, which carries only the
     * serializable data; actionStart sets it and onDestroy sets it back to null.
     */
    private static PermissionRequestCallback mCallBack;

    /**
     * Request code for the system permission dialog; CODE_REQUESET_APP_SETTINGS marks the return
     * from the app settings screen.
     */
    private static final int CODE_REQUEST_PERMISSION = 100;
    private static final int CODE_REQUESET_APP_SETTINGS = 200;

    private static final String KEY_INTENT_PERMISSION_DATA = "KEY_INTENT_PERMISSION_DATA";

    private static final String TAG = "PermissionActivity";

    private PermissionRequestData mPermissionData;

    /**
     * The callback is stored before startActivity so it is already in place when onCreate runs.
     */
    public static void actionStart(Context context, PermissionRequestData data, PermissionRequestCallback callback) {
        Intent intent = new Intent(context, PermissionActivity.class);

        mCallBack = callback;
        // 为activity添加flag 使使得activity可以在非activity的context中start
        if(!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_INTENT_PERMISSION_DATA, data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fully transparent plain view is the only content, so only the dialogs are visible to
        // the user.
        View view = new View(this);
        view.setBackgroundColor(Color.parseColor("#00000000"));
        setContentView(view);
        mPermissionData = (PermissionRequestData) getIntent().getSerializableExtra(KEY_INTENT_PERMISSION_DATA);
        // With no request data, the activity finishes without calling the callback at all.
        if(mPermissionData == null) {
            Log.i(TAG, "data empty: ");
            finish();
            return;
        }
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.i(TAG, "less 23: ");
            // 6.0以下直接成功
            if (mCallBack != null) {
                // Below API 23, PermissionsUtil.checkPermission always returns true, so every key
                // is reported as granted and nothing as refused.
                String[] filtedPermissions = PermissionsUtil.filterPermissions(this, mPermissionData.getRequestPermission().keySet().toArray(new String[0]), true);
                mCallBack.onResult(filtedPermissions, new String[0]);
            }
            finish();
            return;
        }
        Set<String> permissionSet = mPermissionData.getRequestPermission().keySet();
        // An empty map means there is nothing to ask for; the key set is empty too, so the
        // callback receives two empty arrays.
        if(mPermissionData.getRequestPermission().size() == 0) {
            Log.i(TAG, "all granted: ");
            // 没有需要请求的权限
            if (mCallBack != null) {
                String[] filtedPermissions = permissionSet.toArray(new String[0]);
                String[] refusedPermissions = new String[0];
                mCallBack.onResult(filtedPermissions, refusedPermissions);
            }
            finish();
        } else {
            // 权限需要请求用户授权
            if(!TextUtils.isEmpty(mPermissionData.getExplainDialogStr())) {
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage(mPermissionData.getExplainDialogStr())
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (mCallBack != null) {
                                    // Cancelling the explanation reports the current grant state
                                    // without asking, split into granted and refused by
                                    // re-checking each permission.
                                    String[] filtedPermissions = PermissionsUtil.filterPermissions(PermissionActivity.this, mPermissionData.getRequestPermission().keySet().toArray(new String[0]), true);
                                    String[] refusedPermissions = PermissionsUtil.filterPermissions(PermissionActivity.this, mPermissionData.getRequestPermission().keySet().toArray(new String[0]), false);
                                    mCallBack.onResult(filtedPermissions, refusedPermissions);
                                }
                                finish();
                            }
                        })
                        .setCancelable(false)
                        .setPositiveButton("获取权限", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(mPermissionData.getRequestPermission().keySet().toArray(new String[0]));
                            }
                        })
                        .show();
            } else {
                requestPermissions(mPermissionData.getRequestPermission().keySet().toArray(new String[0]));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static callback drops the reference it holds and keeps a finished request
        // from reporting again.
        mCallBack = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from the settings screen is handled; the result code is ignored because
        // invokeCallBack re-checks the real grant state.
        switch (requestCode) {
            case CODE_REQUESET_APP_SETTINGS:
                invokeCallBack();
        }
    }

    private void invokeCallBack() {
        // Builds the denied list by checking each requested permission again now, not from the
        // grant results passed to onRequestPermissionsResult.
        final String[] denies = PermissionsUtil.filterPermissions(this, mPermissionData.getRequestPermission().keySet().toArray(new String[0]), false);
        Map<String, String> map = mPermissionData.getRequestPermission();
        StringBuilder deniedPermisson = new StringBuilder();
        // Joins the map's labels for denied permissions with "、". Denied CAMERA and RECORD_AUDIO
        // labelled 相机 and 录音 give 相机、录音. Permissions with an empty label still count as denied but
        // are left out of the text.
        for(String key : denies) {
            String value = map.get(key);
            if(!TextUtils.isEmpty(value)) {
                if(deniedPermisson.length() != 0) {
                    deniedPermisson.append("、");
                }
                deniedPermisson.append(value);
            }
        }

        // If no denied permission has a label, the callback runs and the activity finishes without
        // showing the notice dialog.
        if(deniedPermisson.length() != 0) {
            new android.app.AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage(String.format("您禁止了%1$s这些权限，可能会影响游戏体验哦", deniedPermisson.toString()))
                    .setNeutralButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (mCallBack != null) {
                                String[] filtedPermissions = PermissionsUtil.filterPermissions(PermissionActivity.this, mPermissionData.getRequestPermission().keySet().toArray(new String[0]), true);
                                mCallBack.onResult(filtedPermissions, denies);
                            }
                            finish();
                        }
                    }).setCancelable(false)
                    .show();
        } else {
            if (mCallBack != null) {
                String[] filtedPermissions = PermissionsUtil.filterPermissions(PermissionActivity.this, mPermissionData.getRequestPermission().keySet().toArray(new String[0]), true);
                mCallBack.onResult(filtedPermissions, denies);
            }
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CODE_REQUEST_PERMISSION:
                // All requested permissions are checked, including ones just granted, but granted
                // ones fail the not-granted test in somePermissionPermanentlyDenied.
                if (somePermissionPermanentlyDenied(mPermissionData.getRequestPermission().keySet().toArray(new String[0]))) {
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("部分权限被永久禁止，只能通过权限管理应用开启。是否前往权限管理获取权限？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    invokeCallBack();
                                }
                            })
                            .setCancelable(false)
                            .setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                            .setData(Uri.fromParts("package",
                                                    getPackageName(), null));
                                    // The return from the settings screen arrives in
                                    // onActivityResult with CODE_REQUESET_APP_SETTINGS, which then
                                    // reports the results.
                                    startActivityForResult(intent, CODE_REQUESET_APP_SETTINGS);
                                }
                            })
                            .show();
                } else {
                    invokeCallBack();
                }
                break;
        }
    }

    /**
     * A permission counts as permanently denied when it is not granted and the system no longer
     * asks for a rationale, as happens after the user chooses not to be asked again. Below API 23
     * the result is false.
     */
    private boolean somePermissionPermanentlyDenied(String[] perms) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String deniedPermission : perms) {
                if (!shouldShowRequestPermissionRationale(deniedPermission) && !PermissionsUtil.checkPermission(this, deniedPermission)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * This overload calls the framework request only on API 23 and above, always with
     * CODE_REQUEST_PERMISSION. Below that it does nothing, but onCreate has already returned in
     * that case.
     */
    private void requestPermissions(String[] perms) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(perms, CODE_REQUEST_PERMISSION);
        }
    }
}
