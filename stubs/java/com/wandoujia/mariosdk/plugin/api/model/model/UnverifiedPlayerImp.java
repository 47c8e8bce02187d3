package com.wandoujia.mariosdk.plugin.api.model.model;

/**
 * Stand-in for the logged-in player of the wandoujia game SDK (which can't be had here): the
 * player's id and the login token, not yet checked by a server.
 */
public class UnverifiedPlayerImp {

    private final String mId;
    private final String mToken;

    public UnverifiedPlayerImp(String id, String token) {
        mId = id;
        mToken = token;
    }

    public String getId() {
        return mId;
    }

    public String getToken() {
        return mToken;
    }
}
