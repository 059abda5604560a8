/*
 * Body of a client-credentials token request: the fixed grant type plus the client id and secret,
 * which must be set before sending, along with every field inherited from BaseRequest.
 */
package com.huawei.game.common.https.request;

import com.huawei.game.common.annotation.Field;

/**
 * Client-credentials token request to the app gallery connect OAuth endpoint.
 */
public class AgcOauthRequest extends BaseRequest {
    @Field("grant_type")
    private final String grantType = "client_credentials";

    @Field("client_id")
    private String clientId;

    @Field("client_secret")
    private String clientSecret;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
