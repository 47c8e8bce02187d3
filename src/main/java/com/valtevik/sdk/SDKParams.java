/*
 * Wraps the Properties loaded from the SDK parameters asset and looks up one fixed key per getter.
 * An absent key gives null for text values and 0 for numeric ones.
 */
package com.valtevik.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.Properties;

/**
 * The aggregate SDK's parameters, read from the assets by PluginFactory.getSDKParams.
 */
public class SDKParams {
    private final Properties mParams;

    public SDKParams(Properties params) {
        mParams = params;
    }

    public boolean contains(String key) {
        return mParams.containsKey(key);
    }

    public String getString(String key) {
        return mParams.getProperty(key);
    }

    /**
     * A missing or empty value counts as 0.
     */
    private int getInt(String key) {
        // Example: " 1 " trims to "1" and gives 1. A value such as "yes" makes Integer.parseInt
        // throw NumberFormatException, which is not caught here.
        String value = getString(key);
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
    }

    public int getInitOaid() {
        return getInt("InitOaid");
    }

    public int getReqPermission() {
        return getInt("ReqPermission");
    }

    public String getAuthURL() {
        return getString("AuthURL");
    }

    public String getCurrChannel() {
        return getString("Channel");
    }

    public String getOrientation() {
        return getString("Orientation");
    }

    public String getGame_id() {
        return getString("GameID");
    }

    /**
     * The Context argument is not used; the result comes from the "LogicChannel" key alone, as
     * getADChannel's does from "ADChannel".
     */
    public String getLogicChannel(Context context) {
        return getString("LogicChannel");
    }

    public String getADChannel(Context context) {
        return getString("ADChannel");
    }

    public String getSDKVersionCode() {
        return getString("SDKVersionCode");
    }

    public String getSDKVersionName() {
        return getString("SDKVersionName");
    }

    public String getPacketVersion() {
        return getString("PacketVersion");
    }
}
