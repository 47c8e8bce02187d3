package com.bzsuper.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for com.bzsuper.sdk.BzSDK, the entry of the third-party sign-in and billing SDK
 * (which can't be had here). It keeps the Application, the game's activity and the one listener
 * that every result goes to; the lifecycle calls have nothing to do here but say in the log that
 * they came.
 */
public class BzSDK {

    private static final String TAG = "BzSDK";
    private static final BzSDK sInstance = new BzSDK();
    private Application mApplication;
    private Activity mContext;
    private IBzSDKListener mListener;

    public static BzSDK getInstance() {
        return sInstance;
    }

    public void setApplication(Application application) {
        mApplication = application;
    }

    public Application getApplication() {
        return mApplication;
    }

    public Activity getContext() {
        return mContext;
    }

    public void setSDKListener(IBzSDKListener listener) {
        mListener = listener;
    }

    public IBzSDKListener getSDKListener() {
        return mListener;
    }

    /**
     * Keeps the activity that the login dialog is shown over and answers onResult(1), after
     * which the game may log in.
     */
    public void init(Activity activity, int appId, String appKey) {
        mContext = activity;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onResult(1, "init success");
                }
            }
        });
    }

    /**
     * Runs at once on the main thread, otherwise posts to it.
     */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
    }

    public void onCreate() {
        Log.d(TAG, "onCreate");
    }

    public void onStart() {
        Log.d(TAG, "onStart");
    }

    public void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }
}
