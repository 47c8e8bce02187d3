/*
 * Application subclass that passes base-context attach, creation and configuration changes on to
 * STSSAggSdk, each one after the BzApplication superclass has handled it.
 */
package com.valtevik.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.bzsuper.sdk.BzApplication;

public class STSSAggApplication extends BzApplication {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        STSSAggSdk.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        STSSAggSdk.getInstance().appCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        STSSAggSdk.getInstance().onAppConfigurationChanged(this, newConfig);
    }
}
