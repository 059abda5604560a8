package com.huawei.game.dev.gdp.android.sdk.auth.user.bean.response;

/**
 * The forum sign-in's answer: the player's session token and id.
 */
public class PgsAuthResponse {
    private int rtnCode;

    private String sessionToken;

    private String sessionId;

    public int getRtnCode() {
        return rtnCode;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getSessionId() {
        return sessionId;
    }
}
