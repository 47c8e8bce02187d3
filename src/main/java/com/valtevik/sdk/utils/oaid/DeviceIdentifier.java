package com.valtevik.sdk.utils.oaid;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.valtevik.sdk.utils.STSSAggLog;

/**
 * The device's OAID, as the system's id provider gives it. A device without one leaves it empty.
 */
public class DeviceIdentifier {
    private static String sOaid = "";

    public static void register(Application application) {
        try {
            Class<?> provider = Class.forName("com.android.id.impl.IdProviderImpl");
            Object oaid = provider.getMethod("getOAID", Context.class).invoke(provider.newInstance(), application);
            if (oaid != null) {
                sOaid = oaid.toString();
            }
        } catch (Exception e) {
            STSSAggLog.wLog("DeviceIdentifier", "this device gives no OAID");
        }
    }

    public static String getOAID(Activity activity) {
        return sOaid;
    }
}
