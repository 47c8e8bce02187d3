package com.valtevik.sdk.interfaces;

import android.content.Context;
import android.content.res.Configuration;

/**
 * An Application proxy named in the meta-data (stss_APPLICATION_PROXY_NAME, stss_Game_Application).
 * Implementations need a public no-arg constructor.
 */
public interface IApplicationListener {
    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration config);
}
