/*
 * Intercepts messages on the ActivityThread main handler to report activity results to the
 * listeners registered with DelegateManager. hookHandlerCallback installs an instance as the
 * Callback of the handler stored in mH. handleMessage pulls the activity token and the first
 * result record out of the message, using one layout on older SDK levels and another on newer
 * ones. notifyActivityResultField then resolves the Activity and passes the request code, result
 * code and Intent to each callback.
 */
package com.veltevio.sdk.dynamic.delegate;

import android.app.Activity;
import android.app.servertransaction.ActivityResultItem;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.veltevio.sdk.dynamic.reflect.Reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class DelegateActivityResultHandlerCallback implements Handler.Callback {

    private static final String TAG = "DelegateActivityResultH";

    /**
     * Reflective handle on the ActivityThread, read on every result to fetch the current
     * mActivities map.
     */
    private Reflect mActivityThreadReflect;

    public DelegateActivityResultHandlerCallback(Reflect activityThreadReflect) {
        this.mActivityThreadReflect = activityThreadReflect;
    }

    /**
     * Writes the private mCallback field of Handler directly, replacing whatever callback it held;
     * any reflective failure is only printed, leaving results unreported.
     */
    public static void hookHandlerCallback(Reflect activityThreadReflect) {
        try {
            DelegateActivityResultHandlerCallback dhc = new DelegateActivityResultHandlerCallback(
                    activityThreadReflect);

            Handler dH = (Handler) activityThreadReflect.get("mH");

            Field mCallback = Handler.class.getDeclaredField("mCallback");
            mCallback.setAccessible(true);
            mCallback.set(dH, dhc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The token keys mActivities to an ActivityClientRecord; a token with no record gives null, so
     * the instance field read throws and the caller's catch logs it.
     */
    private void notifyActivityResultField(IBinder token, Object result) throws Exception {
        Map<IBinder, Object> mActivities = (Map<IBinder, Object>)
                this.mActivityThreadReflect.get("mActivities");

        Object activityClientRecord = mActivities.get(token);

        Field actField = Class.forName("android.app.ActivityThread$ActivityClientRecord")
                .getDeclaredField("activity");
        actField.setAccessible(true);
        Activity act = (Activity) actField.get(activityClientRecord);

        Class<?> cResultInfo = Class.forName("android.app.ResultInfo");
        Field mRequestCodeField = cResultInfo.getDeclaredField("mRequestCode");
        mRequestCodeField.setAccessible(true);
        Field mResultCodeField = cResultInfo.getDeclaredField("mResultCode");
        mResultCodeField.setAccessible(true);
        Field mDataField = cResultInfo.getDeclaredField("mData");
        mDataField.setAccessible(true);

        // result is read as an android.app.ResultInfo, whose request code, result code and Intent
        // are taken field by field.
        int requestCode = (int) mRequestCodeField.get(result);
        int resultCode = (int) mResultCodeField.get(result);
        Intent data = (Intent) mDataField.get(result);

        // This runs before the handler itself processes the message, so listeners see the result
        // ahead of the activity's own onActivityResult.
        for (DelegateManager.ActivityLifecycleCallbacks cb :
                DelegateManager.getActivityLifecycleCallbacksList()) {
            cb.onActivityResult(act, requestCode, resultCode, data);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        Log.d(TAG, "msg.what:" + msg);

        // Older SDK levels post a result as a message with what 108 carrying a ResultData; newer
        // ones wrap it in a ClientTransaction under what 159.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            if (msg.what == 108) {

                try {
                    Object data = msg.obj;

                    Class<?> cResultData = Class.forName("android.app.ActivityThread$ResultData");
                    Field token = cResultData.getDeclaredField("token");
                    token.setAccessible(true);

                    IBinder activityToken = (IBinder) token.get(data);

                    Field results = cResultData.getDeclaredField("results");
                    results.setAccessible(true);
                    List rs = (List) results.get(data);

                    // Only the first ResultInfo is forwarded; an empty list throws
                    // IndexOutOfBoundsException, which the catch below logs and otherwise ignores.
                    Object result = rs.get(0);

                    notifyActivityResultField(activityToken, result);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "<= 27:" + e.getMessage());
                }
            }
        } else {
            if (msg.what == 159) {
                try {
                    Object data = msg.obj;
                    Class<?> cClientTransaction = Class.forName("android.app.servertransaction" +
                            ".ClientTransaction");
                    Field mActivityToken = cClientTransaction.getDeclaredField("mActivityToken");
                    mActivityToken.setAccessible(true);
                    IBinder activityToken = (IBinder) mActivityToken.get(data);

                    // getCallbacks returns the transaction's item list, which is scanned for an
                    // ActivityResultItem.
                    Method getCallbacks = cClientTransaction.getDeclaredMethod("getCallbacks");
                    getCallbacks.setAccessible(true);
                    List rs = (List) getCallbacks.invoke(data);

                    // only the first ActivityResultItem is dispatched
                    for (Object result : rs) {
                        if (result instanceof ActivityResultItem) {
                            Log.i(TAG, "有activity result");
                            Field mResultInfoList = ActivityResultItem.class.getDeclaredField(
                                    "mResultInfoList");
                            mResultInfoList.setAccessible(true);
                            List resultInfoList = (List) mResultInfoList.get(result);
                            // As in the older branch, only the first ResultInfo of the item is
                            // passed on.
                            notifyActivityResultField(activityToken, resultInfoList.get(0));
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "msg 159:" + e.getMessage());

                }

            }
        }
        // Returning false makes Handler.dispatchMessage go on to the handler's own handleMessage,
        // so ActivityThread still processes every message, hooked or not.
        return false;
    }
}
