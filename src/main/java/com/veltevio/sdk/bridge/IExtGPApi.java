package com.veltevio.sdk.bridge;

import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.permission.PermissionRequestData;

import java.util.Map;

import org.json.JSONObject;

/**
 * The bridge calls beyond IGPApi: the third SDK's permissions and the skip-mode exchanges.
 */
public interface IExtGPApi {
    PermissionRequestData getThirdSdkPermission();

    void setLoginResJson(String loginResJson);

    Map<String, String> getLoginExtendInfo();

    void setPayResJson(String payResJson);

    JSONObject getMoreParamsToPay(String payChannel, GPSDKGamePayment payment);
}
