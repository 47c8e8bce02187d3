package com.veltevio.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Values kept together as one JSON object in the app's SharedPreferences.
 */
public class JsonSpCenter {
    private static final String SP_NAME = "gp_sdk_json_sp";
    private static final String KEY_DATA = "data";
    private static JsonSpCenter sInstance;

    public static synchronized JsonSpCenter getInstance() {
        if (sInstance == null) {
            sInstance = new JsonSpCenter();
        }
        return sInstance;
    }

    public synchronized boolean contains(String key) {
        return load().has(key);
    }

    /**
     * 0 when the key is absent.
     */
    public synchronized long getLong(String key) {
        return load().optLong(key);
    }

    public synchronized void putLong(String key, long value) {
        put(key, value);
    }

    public synchronized void putString(String key, String value) {
        put(key, value);
    }

    private void put(String key, Object value) {
        JSONObject data = load();
        try {
            data.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        prefs().edit().putString(KEY_DATA, data.toString()).apply();
    }

    private static JSONObject load() {
        try {
            return new JSONObject(prefs().getString(KEY_DATA, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static SharedPreferences prefs() {
        return ApplicationUtils.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
