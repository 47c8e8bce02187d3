package com.valtevik.sdk.constant;

import com.valtevik.sdk.SDKParams;

public class STSSConstants {
    /**
     * Set from the assets when the Application attaches (STSSAggSdk.onAppAttachBaseContext).
     */
    public static SDKParams sdkParams;
}
