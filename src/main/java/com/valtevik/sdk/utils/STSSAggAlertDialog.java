package com.valtevik.sdk.utils;

import android.app.AlertDialog;

import com.valtevik.sdk.STSSAggSdk;

public class STSSAggAlertDialog {
    /**
     * Tells the integrator about a wrong use of the SDK, on the game's activity.
     */
    public static void apiError(String title, String msg) {
        new AlertDialog.Builder(STSSAggSdk.getInstance().getContext())
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", null)
                .show();
    }
}
