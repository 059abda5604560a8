package com.huawei.game.dev.gdp.android.sdk.auth.user.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * The developer token the auth server grants for the client credentials.
 */
public class AgcAuthResponse {
    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
