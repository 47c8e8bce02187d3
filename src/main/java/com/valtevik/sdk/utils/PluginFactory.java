package com.valtevik.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.valtevik.sdk.SDKParams;
import com.valtevik.sdk.STSSAggChannelSdk;
import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.constant.STSSConstants;
import com.valtevik.sdk.plugin.STSSAggAnalytics;
import com.valtevik.sdk.plugin.STSSAggIdentify;
import com.valtevik.sdk.plugin.STSSAggPay;
import com.valtevik.sdk.plugin.STSSAggUser;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Loads the plugins that assets/stss_plugin_config.xml names, one class per plugin type
 * (1 user, 2 pay, 3 identify, 4 analytics), and the SDK parameters.
 */
public class PluginFactory {
    private static final String TAG = "PluginFactory";
    private static final String PLUGIN_CONFIG = "stss_plugin_config.xml";
    private static final String SDK_PARAMS = "stss_developer_config.properties";
    private static PluginFactory instance;
    private final Map<Integer, String> mPlugins = new HashMap<>();

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * Reads &lt;plugin type="1" name="class"/&gt; entries; without the file no plugin is named.
     */
    public void loadPluginInfo(Context context) {
        mPlugins.clear();
        String config = SDKTools.getAssetConfigs(context, PLUGIN_CONFIG);
        if (config == null) {
            STSSAggLog.wLog(TAG, "no " + PLUGIN_CONFIG + ": the default plugins are used");
            return;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(config));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    mPlugins.put(Integer.parseInt(parser.getAttributeValue(null, "type")), parser.getAttributeValue(null, "name"));
                }
            }
        } catch (Exception e) {
            STSSAggLog.eLog(TAG, PLUGIN_CONFIG + " unreadable: " + e);
        }
    }

    /**
     * The SDK parameters file (Java properties); empty parameters when it is missing.
     */
    public SDKParams getSDKParams(Context context) {
        Properties params = new Properties();
        String text = SDKTools.getAssetConfigs(context, SDK_PARAMS);
        if (text != null) {
            try {
                params.load(new StringReader(text));
            } catch (IOException e) {
                STSSAggLog.eLog(TAG, SDK_PARAMS + " unreadable: " + e);
            }
        }
        return new SDKParams(params);
    }

    /**
     * The plugin of this type from its class's static getInstance(), or null when none is named or
     * it can't be made. A channel is set going the first time it is handed out.
     */
    public Object initPlugin(int type) {
        String cls = mPlugins.get(type);
        if (TextUtils.isEmpty(cls)) {
            return null;
        }
        try {
            Object plugin = Class.forName(cls).getMethod("getInstance").invoke(null);
            if (plugin instanceof STSSAggChannelSdk) {
                ((STSSAggChannelSdk) plugin).start(STSSAggSdk.getInstance().getContext(), STSSConstants.sdkParams);
            }
            return plugin;
        } catch (Exception e) {
            STSSAggLog.eLog(TAG, "plugin " + cls + " not loaded: " + e);
            return null;
        }
    }

    public void loadPlugin() {
        STSSAggUser.getInstance().init();
        STSSAggPay.getInstance().init();
        STSSAggIdentify.getInstance().init();
        STSSAggAnalytics.getInstance().init();
    }
}
