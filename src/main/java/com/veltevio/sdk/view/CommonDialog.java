package com.veltevio.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A message dialog over the given activity. A button closes it and then calls its listener with
 * the button's view.
 */
public class CommonDialog {
    public void show(Activity activity, CommonDialogData data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(data.content)
                .setCancelable(data.isCanFinish)
                .setPositiveButton(data.positiveBtnString, onClick(data.positiveBtnListener));
        if (!data.isSingleBtn) {
            builder.setNegativeButton(data.negativeBtnString, onClick(data.negativeBtnListener));
        }
        builder.create().show();
    }

    private static DialogInterface.OnClickListener onClick(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }
}
