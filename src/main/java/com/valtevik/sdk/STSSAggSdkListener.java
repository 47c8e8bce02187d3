package com.valtevik.sdk;

import com.valtevik.sdk.interfaces.ISdkListener;

/**
 * The listener a game hands to STSSAggGame.setSDKListener.
 */
public interface STSSAggSdkListener extends ISdkListener {
}
