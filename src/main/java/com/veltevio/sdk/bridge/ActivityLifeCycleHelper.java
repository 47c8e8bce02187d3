package com.veltevio.sdk.bridge;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.veltevio.sdk.util.ApplicationUtils;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity the user is on: the last one created or resumed, until it is destroyed.
 */
public class ActivityLifeCycleHelper {
    private static WeakReference<Activity> sCurrentActivity = new WeakReference<>(null);

    public static void startSupervision() {
        ApplicationUtils.getApplication().registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        sCurrentActivity = new WeakReference<>(activity);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        sCurrentActivity = new WeakReference<>(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        if (sCurrentActivity.get() == activity) {
                            sCurrentActivity = new WeakReference<>(null);
                        }
                    }
                });
    }

    public static Activity getCurrentActivity() {
        return sCurrentActivity.get();
    }
}
