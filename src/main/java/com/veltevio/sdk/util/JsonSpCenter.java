package com.veltevio.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Values kept together as one JSON object under one SPCenter key.
 */
public class JsonSpCenter {
    private static final String KEY_DATA = "SP_JSON_DATA";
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
        SPCenter.putString(KEY_DATA, data.toString());
    }

    private static JSONObject load() {
        try {
            return new JSONObject(SPCenter.getString(KEY_DATA, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
