/*
 * Obtains an access token from the token endpoint with the client ID and secret taken from the
 * engine parameters. The request is synchronous and waits up to ten seconds. The endpoint can be
 * replaced at run time through a system property. One shared instance is exposed through
 * getInstance().
 */
package com.huawei.game.common.https.service;

import com.huawei.game.common.https.request.AgcOauthRequest;
import com.huawei.game.common.https.response.AgcOauthResponse;
import com.huawei.game.common.https.response.HttpBaseResponse;
import com.huawei.game.common.utils.HttpsUtils;
import com.huawei.game.gmme.model.EngineCreateParams;

import java.util.concurrent.TimeUnit;

/**
 * The type Agc service
 */
public class AgcService {
    /**
     * The wait limit for the token request, read together with DEFAULT_TIME_UNIT, so 10 seconds.
     */
    public static final long DEFAULT_TIMEOUT = 10L;

    public static final TimeUnit DEFAULT_TIME_UNIT = TimeUnit.SECONDS;

    /**
     * The token endpoint, unless the system property AGC_URL_SETTING names another.
     */
    public static final String AGC_URL_SETTING = "gmme.agcUrl";

    /**
     * The endpoint used when the "gmme.agcUrl" system property is not set.
     */
    public static final String AGC_URL = "https://connect-drcn.dbankcloud.cn/agc/apigw/oauth2/v1/token";

    private AgcService() {
    }

    public static AgcService getInstance() {
        return AgcService.Singleton.INSTANCE;
    }

    /**
     * Gets AccessToken
     *
     * @param engineParam the engineParam
     * @return the AccessToken
     */
    public HttpBaseResponse<AgcOauthResponse> getAccessToken(EngineCreateParams engineParam) {
        AgcOauthRequest request = new AgcOauthRequest();
        // The property is read on every call, so a change takes effect on the next token request.
        request.setUrl(System.getProperty(AGC_URL_SETTING, AGC_URL));
        request.setClientSecret(engineParam.getClientSecret());
        request.setClientId(engineParam.getClientId());
        // This call blocks the caller, and PlayerServiceHelper.syncLogin waits on it before
        // logging in.
        return HttpsUtils.getSyncResponse(request, AgcOauthResponse.class, DEFAULT_TIMEOUT, DEFAULT_TIME_UNIT);
    }

    public static class Singleton {
        public static final AgcService INSTANCE = new AgcService();
    }
}
