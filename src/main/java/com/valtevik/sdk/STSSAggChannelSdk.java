package com.valtevik.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.valtevik.sdk.interfaces.ISTSSAggIdentify;
import com.valtevik.sdk.interfaces.ISTSSAggPay;
import com.valtevik.sdk.interfaces.ISTSSAggUser;

import java.util.Arrays;
import java.util.List;

/**
 * A channel adapter. It is the user, pay and identify plugin at once: stss_plugin_config.xml names
 * its class for those types, and PluginFactory hands back its getInstance().
 */
public abstract class STSSAggChannelSdk implements ISTSSAggUser, ISTSSAggPay, ISTSSAggIdentify {
    private static final List<String> SUPPORTED = Arrays.asList("logout", "exit", "submitExtraData");

    protected static STSSAggChannelSdk instance;
    protected Activity mActivity;

    /**
     * Sets the channel going once, whichever plugin type asks first: the activity, then the
     * listeners, then the channel's init.
     */
    public void start(Activity activity, SDKParams sdkParams) {
        if (mActivity != null) {
            return;
        }
        mActivity = activity;
        setSDKListener();
        initSDK(activity, sdkParams);
    }

    public abstract void setSDKListener();

    public abstract void initSDK(Activity activity, SDKParams sdkParams);

    @Override
    public boolean isSupportMethod(String method) {
        return SUPPORTED.contains(method);
    }

    /**
     * A channel has only its own login.
     */
    @Override
    public void loginCustom(String manual) {
        login();
    }

    /**
     * No channel here takes gift codes.
     */
    @Override
    public void postGiftCode(String code) {
    }

    @Override
    public String getOrderExtension() {
        return null;
    }

    // The game's lifecycle, handed on by ActivityCallBack. A channel whose SDK needs it overrides
    // these.
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
