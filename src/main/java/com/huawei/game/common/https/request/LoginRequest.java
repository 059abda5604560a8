/*
 * Login body: the constructor fixes the method, and buildRequest copies the player and app fields
 * from the engine's create parameters.
 */
package com.huawei.game.common.https.request;

import com.huawei.game.common.annotation.Field;
import com.huawei.game.common.constants.GmmeConstants;
import com.huawei.game.gmme.model.EngineCreateParams;

/**
 * Player login at the gateway.
 */
public class LoginRequest extends BaseRequest {
    @Field("openId")
    private String openId;

    @Field("accessToken")
    private String accessToken;

    @Field("appId")
    private String appId;

    @Field("countryCode")
    private String countryCode;

    public LoginRequest() {
        setMethod(GmmeConstants.Method.METHOD_LOGIN);
    }

    /**
     * Must run before sending; each field is copied as given, so any value missing from params
     * goes out as null, and the CP access token is sent under accessToken.
     */
    public void buildRequest(EngineCreateParams params) {
        openId = params.getOpenId();
        accessToken = params.getCpAccessToken();
        appId = params.getAgcAppId();
        countryCode = params.getCountryCode();
    }
}
