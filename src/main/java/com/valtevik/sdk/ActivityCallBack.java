/*
 * Forwards each activity lifecycle callback that the game reports to the single channel adapter
 * held in STSSAggChannelSdk.instance, and drops the call when that field is null. The singleton
 * keeps no state of its own. Every call reads the field afresh, so a channel that appears later
 * starts receiving callbacks from then on, and the earlier calls are not replayed.
 */
package com.valtevik.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Hands the game activity's lifecycle on to the channel, when one is configured.
 */
public class ActivityCallBack {
    private static ActivityCallBack instance;

    private ActivityCallBack() {
    }

    public static ActivityCallBack getInstance() {
        if (instance == null) {
            instance = new ActivityCallBack();
        }
        return instance;
    }

    /**
     * Read on each call rather than cached, so every guard sees whichever adapter is current, or
     * null before any channel class has set it.
     */
    private static STSSAggChannelSdk channel() {
        return STSSAggChannelSdk.instance;
    }

    public void onCreate() {
        if (channel() != null) channel().onCreate();
    }

    public void onStart() {
        if (channel() != null) channel().onStart();
    }

    public void onRestart() {
        if (channel() != null) channel().onRestart();
    }

    public void onResume() {
        if (channel() != null) channel().onResume();
    }

    public void onPause() {
        if (channel() != null) channel().onPause();
    }

    public void onStop() {
        if (channel() != null) channel().onStop();
    }

    public void onDestroy() {
        if (channel() != null) channel().onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (channel() != null) channel().onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        if (channel() != null) channel().onNewIntent(intent);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (channel() != null) channel().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onBackPressed() {
        if (channel() != null) channel().onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (channel() != null) channel().onConfigurationChanged(newConfig);
    }
}
