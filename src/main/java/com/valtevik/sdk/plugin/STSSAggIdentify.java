/*
 * Fronts the identify plugin configured as type 3. init asks PluginFactory for it. Until init has
 * loaded it the field stays null, so both checks answer false and identify does nothing.
 */
package com.valtevik.sdk.plugin;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.interfaces.ISTSSAggIdentify;
import com.valtevik.sdk.utils.PluginFactory;

/**
 * 实名认证中间类. Without an identify plugin the player counts as neither identified nor adult.
 */
public class STSSAggIdentify {
    private static STSSAggIdentify instance;
    private ISTSSAggIdentify identifyPlugin;

    private STSSAggIdentify() {
    }

    public static STSSAggIdentify getInstance() {
        if (instance == null) {
            instance = new STSSAggIdentify();
        }
        return instance;
    }

    /**
     * Plugin type 3 in stss_plugin_config.xml.
     */
    public void init() {
        // A null from initPlugin, when no class is named or it can't be made, casts to null and
        // leaves identification off.
        identifyPlugin = (ISTSSAggIdentify) PluginFactory.getInstance().initPlugin(3);
    }

    public boolean isIdentify() {
        return identifyPlugin != null && identifyPlugin.isIdentify();
    }

    public boolean isAdult() {
        return identifyPlugin != null && identifyPlugin.isAdult();
    }

    public void identify() {
        if (identifyPlugin == null) {
            return;
        }
        // Posted rather than called directly, so the plugin's identify runs on the main thread
        // whichever thread the game calls from.
        STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                identifyPlugin.identify();
            }
        });
    }
}
