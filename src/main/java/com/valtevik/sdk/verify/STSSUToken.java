package com.valtevik.sdk.verify;

import org.json.JSONObject;

/**
 * The aggregate server's login answer: the token and ids that later requests carry.
 */
public class STSSUToken {
    private final boolean suc;
    private String game_uid;
    private String channel_uid;
    private String token;

    /**
     * @param data the "data" of an accepted login answer; null for a refused login
     */
    public STSSUToken(JSONObject data) {
        suc = data != null;
        if (suc) {
            game_uid = data.optString("game_uid");
            channel_uid = data.optString("channel_uid");
            token = data.optString("token");
        }
    }

    public boolean isSuc() {
        return suc;
    }

    public String getGame_uid() {
        return game_uid;
    }

    public String getChannel_uid() {
        return channel_uid;
    }

    public String getToken() {
        return token;
    }
}
