package com.veltevio.sdk.view;

import android.app.ProgressDialog;

import com.veltevio.sdk.bridge.ActivityLifeCycleHelper;

/**
 * A loading dialog over the current activity that the user can't close, so it blocks the game.
 */
public class LoadingDialog {
    public void show(String message) {
        ProgressDialog dialog = new ProgressDialog(ActivityLifeCycleHelper.getCurrentActivity());
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }
}
