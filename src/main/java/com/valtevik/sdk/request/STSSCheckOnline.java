/*
 * Reports that the game is online to the aggregate server's online URL on a new thread, sending no
 * parameters. The answer is logged and changes nothing else.
 */
package com.valtevik.sdk.request;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.utils.STSSAggLog;
import com.valtevik.sdk.utils.http.STSSAggHttpUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 在线上报 (online). The answer is only logged.
 */
public class STSSCheckOnline {

    public static void checkOnline() {
        // A separate thread keeps the network request off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = STSSAggHttpUtils.request(STSSAggSdk.getInstance().getURL("qnAgg_url_online"), new HashMap<String, String>());
                STSSAggLog.dLog("STSSCheckOnline", "online: " + answer);
            }
        }).start();
    }
}
