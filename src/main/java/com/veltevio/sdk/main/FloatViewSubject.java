/*
 * Keeps a process-wide registry of observers keyed by an integer event type and delivers events to
 * them on the main thread. Callers register or unregister an observer for a type, and notifyUI
 * looks up that type's list and posts one task that calls refreshUI on each observer with the same
 * arguments. init must supply a Context before notifyUI is used, because that context's main
 * looper is where the callbacks run.
 */
package com.veltevio.sdk.main;

import android.content.Context;
import android.os.Handler;

import com.veltevio.sdk.util.LogTool;

import java.util.ArrayList;
import java.util.Hashtable;

public class FloatViewSubject {
    private static FloatViewSubject mFloatViewSubject;

    private Context mContext;

    /**
     * Each type maps to a list without duplicates, and a type is removed once its last observer
     * leaves, so containsKey means at least one listener is registered.
     */
    private Hashtable<Integer, ArrayList<FloatViewObserver>> mObserversHashTable = new Hashtable<Integer, ArrayList<FloatViewObserver>>();

    private FloatViewSubject() {

    }

    public static void clear() {
        mFloatViewSubject.mObserversHashTable.clear();
    }
    public static FloatViewSubject getInstance() {
        synchronized (FloatViewSubject.class) {
            if (mFloatViewSubject == null) {
                mFloatViewSubject = new FloatViewSubject();
            }
        }
        return mFloatViewSubject;
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * Returns false without posting anything when no observer is registered for the type. The
     * posted task reads the stored list when it runs, not when notifyUI is called.
     */
    public boolean notifyUI(final int type, final Object... objects) {
        if (!mObserversHashTable.containsKey(type)) {
            LogTool.i("UserCenterView", "no contain");
            return false;
        }

        final ArrayList<FloatViewObserver> observers = mObserversHashTable.get(type);

        Handler handler = new Handler(mContext.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (FloatViewObserver fo : observers) {
                    fo.refreshUI(type, objects);
                }
            }
        });

        return true;
    }

    /**
     * Adding an observer that is already in the type's list changes nothing.
     */
    public void registerSubject(int type, FloatViewObserver observer) {
        if (mObserversHashTable.containsKey(type)) {
            if (!mObserversHashTable.get(type).contains(observer)) {
                mObserversHashTable.get(type).add(observer);
            }

        } else {
            ArrayList<FloatViewObserver> observers = new ArrayList<FloatViewObserver>();
            observers.add(observer);
            mObserversHashTable.put(type, observers);
        }
    }

    public void unRegisterSubject(int type, FloatViewObserver observer) {
        if (mObserversHashTable.containsKey(type)) {
            mObserversHashTable.get(type).remove(observer);

            if (mObserversHashTable.get(type).size() <= 0) {
                mObserversHashTable.remove(type);
            }
        }
    }

}
