package com.valtevik.sdk.plugin;

import com.valtevik.sdk.utils.PluginFactory;
import com.valtevik.sdk.utils.STSSAggLog;

import java.lang.reflect.Method;

/**
 * 数据统计中间类. Events go only to the analytics plugin that stss_plugin_config.xml names (type 4);
 * this build configures none.
 */
public class STSSAggAnalytics {
    private static final String TAG = "STSSAggAnalytics";
    private static STSSAggAnalytics instance;
    private Object analyticsPlugin;

    private STSSAggAnalytics() {
    }

    public static STSSAggAnalytics getInstance() {
        if (instance == null) {
            instance = new STSSAggAnalytics();
        }
        return instance;
    }

    public void init() {
        analyticsPlugin = PluginFactory.getInstance().initPlugin(4);
    }

    /**
     * The plugin supports an event when it has a public method of that name.
     */
    public boolean isSupport(String event) {
        if (analyticsPlugin == null) {
            return false;
        }
        for (Method method : analyticsPlugin.getClass().getMethods()) {
            if (method.getName().equals(event)) {
                return true;
            }
        }
        return false;
    }

    public void buy(String productName, int buyNum, float price) {
        if (!isSupport("buy")) {
            return;
        }
        try {
            analyticsPlugin.getClass().getMethod("buy", String.class, int.class, float.class)
                    .invoke(analyticsPlugin, productName, buyNum, price);
        } catch (Exception e) {
            STSSAggLog.eLog(TAG, "buy not reported: " + e);
        }
    }
}
