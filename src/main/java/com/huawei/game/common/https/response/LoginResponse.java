package com.huawei.game.common.https.response;

import com.huawei.game.common.annotation.Result;

/**
 * Answer to the login: the player id, the service token and the service params as JSON text.
 */
public class LoginResponse extends BaseResponse {
    @Result("playerId")
    private String playerId;

    @Result("serviceToken")
    private String serviceToken;

    @Result("params")
    private String params;

    public String getPlayerId() {
        return playerId;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public String getParams() {
        return params;
    }
}
