package com.veltevio.sdk.dynamic.delegate;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.veltevio.sdk.dynamic.reflect.Reflect;
import com.veltevio.sdk.util.ApplicationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One list of activity callbacks fed from three places: Android's lifecycle callbacks (init),
 * the result messages of ActivityThread's mH and the new intents passed to its Instrumentation
 * (hookAll).
 */
public class DelegateManager {

    public interface ActivityLifecycleCallbacks {
        void onActivityCreated(Activity activity, Bundle savedInstanceState);

        void onActivityDestroyed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityRestarted(Activity activity);

        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

        void onActivityResumed(Activity activity);

        void onActivitySaveInstanceState(Activity activity, Bundle outState);

        void onActivityStarted(Activity activity);

        void onActivityStopped(Activity activity);

        void onNewIntent(Activity activity, Intent intent);
    }

    private static final List<ActivityLifecycleCallbacks> sCallbacks = new ArrayList<>();

    /**
     * Android's callbacks have no restart: a listener that needs one tells it from a start that
     * follows a stop (IBridgeApi does), so none is made here.
     */
    public static void init() {
        ApplicationUtils.getApplication().registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        dispatch(cb -> cb.onActivityCreated(activity, savedInstanceState));
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        dispatch(cb -> cb.onActivityStarted(activity));
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        dispatch(cb -> cb.onActivityResumed(activity));
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        dispatch(cb -> cb.onActivityPaused(activity));
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        dispatch(cb -> cb.onActivityStopped(activity));
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                        dispatch(cb -> cb.onActivitySaveInstanceState(activity, outState));
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        dispatch(cb -> cb.onActivityDestroyed(activity));
                    }
                });
    }

    /**
     * Installs the result hook on the current ActivityThread's mH and the Instrumentation that
     * carries onNewIntent. A failure leaves that hook out; isHook() then says false.
     */
    public static void hookAll() {
        Reflect activityThread = Reflect.on(ActivityThread.currentActivityThread());
        DelegateActivityResultHandlerCallback.hookHandlerCallback(activityThread);
        InstrumentationManager.inject(activityThread);
    }

    public static boolean isHook() {
        try {
            Object mH = Reflect.on(ActivityThread.currentActivityThread()).get("mH");
            return Reflect.on(mH).get("mCallback") instanceof DelegateActivityResultHandlerCallback;
        } catch (Exception e) {
            return false;
        }
    }

    interface Call {
        void on(ActivityLifecycleCallbacks cb);
    }

    static void dispatch(Call call) {
        for (ActivityLifecycleCallbacks cb : sCallbacks) {
            call.on(cb);
        }
    }

    public static void addActivityLifeCycleCallbacks(ActivityLifecycleCallbacks callbacks) {
        sCallbacks.add(callbacks);
    }

    public static List<ActivityLifecycleCallbacks> getActivityLifecycleCallbacksList() {
        return sCallbacks;
    }
}
