/*
 * Checks a channel login with the aggregate server on a background thread, then hands the outcome
 * to the game on the main thread through STSSAggSdk.onAuthResult.
 */
package com.valtevik.sdk.request;

import android.widget.Toast;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.utils.http.STSSAggHttpUtils;
import com.valtevik.sdk.verify.STSSUToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录校验: the channel's login checked by the aggregate server.
 */
public class STSSLoginVerify {

    /**
     * @param result the channel's login: "uid" and "token"
     */
    public static void auth(final Map<String, String> result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                // The channel's "uid" and "token" are renamed for the server; a missing key puts a
                // null value in the map.
                params.put("channel_uid", result.get("uid"));
                params.put("channel_token", result.get("token"));
                final JSONObject answer = STSSAggHttpUtils.request(STSSAggSdk.getInstance().getURL("qnAgg_url_auth"), params);
                // Only code 1 counts as accepted; optInt reads a missing code as 0, so an answer
                // without one is a rejection.
                final boolean accepted = answer.optInt("code") == 1;
                STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!accepted) {
                            Toast.makeText(STSSAggSdk.getInstance().getContext(), answer.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                        // On rejection the server's msg is toasted first, and the token is built
                        // from null instead of the server's data.
                        STSSAggSdk.getInstance().onAuthResult(new STSSUToken(accepted ? answer.optJSONObject("data") : null));
                    }
                });
            }
        }).start();
    }
}
