package com.bzsuper.sdk;

import android.content.Context;

import com.veltevio.sdk.main.ThirdSdkApplication;

/**
 * Stand-in for com.bzsuper.sdk.BzApplication, the Application of the third-party sign-in and
 * billing SDK (which can't be had here). It sits in the app's Application chain and hands the
 * Application to BzSDK.
 */
public class BzApplication extends ThirdSdkApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        BzSDK.getInstance().setApplication(this);
    }
}
