package com.bzsuper.sdk.verify;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for com.bzsuper.sdk.verify.UToken, the sign-in result of the third-party SDK (which
 * can't be had here). The user id is derived from the user name, the token is new for every
 * sign-in.
 */
public class UToken {

    private final String userID;
    private final String username;
    private final String token;

    public UToken(String username) {
        this.username = username;
        this.userID = UUID.nameUUIDFromBytes(username.getBytes(StandardCharsets.UTF_8)).toString();
        this.token = UUID.randomUUID().toString();
    }

    public boolean isSuc() {
        return !username.isEmpty();
    }

    public String getUserID() {
        return userID;
    }

    public String getSdkUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getSdkUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getExtension() {
        return "";
    }
}
