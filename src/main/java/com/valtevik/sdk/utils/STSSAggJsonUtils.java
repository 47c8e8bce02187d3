package com.valtevik.sdk.utils;

import com.valtevik.sdk.constant.STSSConstants;
import com.veltevio.sdk.util.MD5Helper;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class STSSAggJsonUtils {

    public static SortedMap<String, String> sortMap(Map<String, String> map) {
        return new TreeMap<>(map);
    }

    /**
     * The request sign: md5 of "k1=v1&k2=v2&...&key=AppKey" over the sorted fields (a null value
     * counts as empty), in lower-case hex. The AppKey of the SDK parameters is the secret the
     * server shares.
     */
    public static String reqDataMD5(SortedMap<String, String> data) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue()).append('&');
        }
        text.append("key=").append(STSSConstants.sdkParams.getString("AppKey"));
        return MD5Helper.encode(text.toString());
    }
}
