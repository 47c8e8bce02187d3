package com.veltevio.sdk.dynamic.delegate;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.ComponentCaller;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;

import com.veltevio.sdk.dynamic.reflect.Reflect;

/**
 * Puts an Instrumentation in front of ActivityThread's own, so that every new intent the platform
 * delivers also reaches DelegateManager's callbacks.
 */
public class InstrumentationManager {

    static void inject(Reflect activityThread) {
        try {
            Instrumentation base = (Instrumentation) activityThread.get("mInstrumentation");
            if (!(base instanceof NewIntentInstrumentation)) {
                activityThread.set("mInstrumentation", new NewIntentInstrumentation(base));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs both hooks again when either was removed or replaced.
     */
    public static void checkInjectStatusAndRepair() {
        Instrumentation current = ActivityThread.currentActivityThread().getInstrumentation();
        if (!DelegateManager.isHook() || !(current instanceof NewIntentInstrumentation)) {
            DelegateManager.hookAll();
        }
    }

    private static class NewIntentInstrumentation extends Instrumentation {
        private final Instrumentation mBase;

        NewIntentInstrumentation(Instrumentation base) {
            mBase = base;
        }

        // Android 15 delivers through this form when the caller is tracked, through the
        // two-argument form otherwise; neither calls the other.
        @Override
        public void callActivityOnNewIntent(Activity activity, Intent intent, ComponentCaller caller) {
            DelegateManager.dispatch(cb -> cb.onNewIntent(activity, intent));
            mBase.callActivityOnNewIntent(activity, intent, caller);
        }

        @Override
        public void callActivityOnNewIntent(Activity activity, Intent intent) {
            DelegateManager.dispatch(cb -> cb.onNewIntent(activity, intent));
            mBase.callActivityOnNewIntent(activity, intent);
        }

        // The instrumentation ends through the one the platform set up.
        @Override
        public void finish(int resultCode, Bundle results) {
            mBase.finish(resultCode, results);
        }
    }
}
