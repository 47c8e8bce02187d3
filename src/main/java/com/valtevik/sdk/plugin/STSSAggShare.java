/*
 * Sends a plain-text share through Android's chooser, launched from the SDK's context.
 */
package com.valtevik.sdk.plugin;

import android.content.Intent;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.bean.STSSShareParams;

/**
 * 分享: no channel here shares, so the text goes to the system share sheet.
 */
public class STSSAggShare {
    private static STSSAggShare instance;

    private STSSAggShare() {
    }

    public static STSSAggShare getInstance() {
        if (instance == null) {
            instance = new STSSAggShare();
        }
        return instance;
    }

    public void share(STSSShareParams shareParams) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The title serves twice: as EXTRA_SUBJECT for receiving apps that use a subject, and as
        // the chooser's heading.
        send.putExtra(Intent.EXTRA_SUBJECT, shareParams.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, shareParams.getText());
        // createChooser makes the system ask every time instead of falling back to a default share
        // target.
        STSSAggSdk.getInstance().getContext().startActivity(Intent.createChooser(send, shareParams.getTitle()));
    }
}
