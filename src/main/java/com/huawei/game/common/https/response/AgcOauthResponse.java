package com.huawei.game.common.https.response;

import com.huawei.game.common.annotation.Result;

/**
 * Answer of the OAuth token endpoint.
 */
public class AgcOauthResponse extends BaseResponse {
    @Result("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
