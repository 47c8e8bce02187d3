/*
 * Builds the parameter map shared by SDK requests and the signature over request data, both from
 * values cached in static fields. initParams copies game, channel and version values from
 * SDKParams and runs lazily while gameId is still empty. Device identifiers are read once, on the
 * first getCommonParams call, and guarded by isGetImei. Both public methods share these cached
 * statics.
 */
package com.valtevik.sdk.utils.http;

import android.content.Context;
import android.text.TextUtils;

import com.valtevik.sdk.SDKParams;
import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.constant.STSSConstants;
import com.valtevik.sdk.utils.SDKTools;
import com.valtevik.sdk.utils.STSSAggJsonUtils;
import com.valtevik.sdk.utils.STSSAggLog;
import com.valtevik.sdk.utils.oaid.DeviceIdentifier;
import com.valtevik.sdk.verify.STSSUToken;

import java.util.HashMap;
import java.util.Map;

public class HttpParamsUtils {

    /**
     * An empty gameId means initParams has not run yet. initParams prefixes the id with "", so
     * afterwards gameId is never empty.
     */
    private static String gameId = "";
    private static String channelId = "";
    private static String clientId = "";
    private static String adId = "";
    private static String imei = "";
    private static String androidId = "";
    private static String sdkVersionCode = "";
    private static String sdkVersionName = "";
    private static String versionCode = "";
    private static String packetVersion = "";
    private static String subId = "";
    private static String device = "";
    private static String oaid = "";
    private static String os = "";
    private static boolean isGetImei = false;


    public static HashMap<String, String> getCommonParams() {
        if (TextUtils.isEmpty(gameId)) {
            initParams(STSSAggSdk.getInstance().getContext(), STSSConstants.sdkParams);
        }
        HashMap<String, String> params = new HashMap<>();
        if (!isGetImei) {
            STSSAggLog.dLog("get imei", "get imei");
            imei = SDKTools.getIMEI(STSSAggSdk.getInstance().getContext());
            androidId = SDKTools.getAndroidId(STSSAggSdk.getInstance().getContext());
            // An OAID failure is only printed. oaid keeps its earlier value (initially "") and
            // isGetImei still becomes true, so the lookup is not retried.
            try {
                oaid = DeviceIdentifier.getOAID(STSSAggSdk.getInstance().getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            isGetImei = true;
        }
        params.put("game_id", gameId);
        params.put("channel_id", channelId);
        params.put("client_id", clientId);
        params.put("ad_id", adId);
        params.put("imei", imei);
        params.put("android_id", androidId);
        params.put("sdkVersionCode", sdkVersionCode);
        params.put("sdkVersionName", sdkVersionName);
        params.put("versionCode", versionCode);
        params.put("packetVersion", packetVersion);
        params.put("subId", subId);
        params.put("device", device);
        params.put("os", os);
        params.put("oaid", oaid);

        // The three user keys are added only once a token exists, so before login the map holds
        // just the 14 game and device keys.
        STSSUToken uToken = STSSAggSdk.getInstance().getUToken();
        if (uToken != null && uToken.getToken() != null) {
            params.put("game_uid", uToken.getGame_uid());
            params.put("channel_uid", uToken.getChannel_uid());
            params.put("token", uToken.getToken());
        }
        return params;
    }

    /**
     * The base set is game_id, channel_id, imei, plus channel_uid once logged in. Because putAll
     * runs last, caller entries override base keys with the same name. The merged map is sorted
     * and then hashed with reqDataMD5. imei is "" until getCommonParams has read it.
     */
    public static String getRequestSign(Map<String, String> other) {
        if (TextUtils.isEmpty(gameId)) {
            initParams(STSSAggSdk.getInstance().getContext(), STSSConstants.sdkParams);
        }
        Map<String, String> params = new HashMap<>();
        params.put("game_id", gameId);
        params.put("channel_id", channelId);
        params.put("imei", imei);
        STSSUToken uToken = STSSAggSdk.getInstance().getUToken();
        if (uToken != null && uToken.getToken() != null) {
            params.put("channel_uid", uToken.getChannel_uid());
        }
        params.putAll(other);
        return STSSAggJsonUtils.reqDataMD5(STSSAggJsonUtils.sortMap(params));
    }

    /**
     * Overwrites every cached game and version field on each call, so calling it again refreshes
     * them. os is always "1".
     */
    public static void initParams(Context context, SDKParams sdkParams) {
        gameId = "" + sdkParams.getGame_id();
        channelId = sdkParams.getCurrChannel();
        clientId = "" + sdkParams.getLogicChannel(context);
        adId = "" + sdkParams.getADChannel(context);
        sdkVersionCode = sdkParams.getSDKVersionCode();
        sdkVersionName = sdkParams.getSDKVersionName();
        versionCode = "" + SDKTools.getGameVersionCode(context);
        packetVersion = sdkParams.getPacketVersion();
        subId = "" + STSSAggSdk.getInstance().getSubId();
        device = SDKTools.getDeviceInfo();
        os = "1";
    }
}
