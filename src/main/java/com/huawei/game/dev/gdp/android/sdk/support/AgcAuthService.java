/*
 * Sends an AGC authentication request as a JSON POST through the shared HTTP executor and returns
 * the parsed AgcAuthResponse, or null when a required field is empty or the call fails. The single
 * instance comes from a holder class, and the target URL is looked up from GlobalConfig only once,
 * when the class loads.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.auth.user.bean.request.AgcAuthRequest;
import com.huawei.game.dev.gdp.android.sdk.auth.user.bean.response.AgcAuthResponse;
import com.huawei.game.dev.gdp.android.sdk.http.HttpException;
import com.huawei.game.dev.gdp.android.sdk.http.HttpExecutor;
import com.huawei.game.dev.gdp.android.sdk.http.HttpRequest;
import com.huawei.hms.network.base.common.MediaType;
import com.huawei.hms.network.base.common.RequestBodyProviders;

/**
 * AGC认证服务
 */
public class AgcAuthService {

    private static final String TAG = "AgcAuthService";

    /**
     * Static and final, so every request for as long as the class stays loaded goes to the URL
     * resolved at class-load time.
     */
    private static final String authUrl = GlobalConfig.getGrsUrl("AGCAUTH");

    private AgcAuthService() {}

    /**
     * 获取实例
     */
    public static AgcAuthService getInstance() {
        return AgcAuthService.InstanceHolder.INSTANCE;
    }

    public AgcAuthResponse requestAuth(Context context, AgcAuthRequest request) {
        // Client id, client secret and grant type must all be non-empty. If any one is missing,
        // the method returns null without sending anything, so callers must handle null.
        if (TextUtils.isEmpty(request.getClientId())
            || TextUtils.isEmpty(request.getClientSecret())
            || TextUtils.isEmpty(request.getGrantType())) {
            Log2.debug(TAG, TAG + " error: param invalid");
            return null;
        }

        String url = authUrl;
        HttpRequest httpRequest;
        try {
            HttpRequest.HttpRequestBuilder httpRequestBuilder = new HttpRequest.HttpRequestBuilder()
                    .setContext(context)
                    .setUrl(url)
                    .setMethod("POST")
                    .setBody(RequestBodyProviders.create(MediaType.get("application/json"), request.toJson()))
                    .setResponseClass(AgcAuthResponse.class);
            httpRequest = httpRequestBuilder.build();

            // Passes the request, its grant type and the URL to the executor's logging before the
            // request is sent.
            HttpExecutor.logRequest(request, request.getGrantType(), url);

            // The cast matches the response class set on the builder above.
            return (AgcAuthResponse) HttpExecutor.executeSync(httpRequest).getData();

        } catch (IllegalAccessException illegalAccessException) {
            // Both exception paths log at debug level and return null, so callers cannot tell a
            // failed request from invalid input.
            Log2.debug(TAG, TAG + " get request error: " + illegalAccessException.getMessage());
            return null;
        } catch (HttpException httpException) {
            Log2.debug(TAG, TAG + " error: " + httpException.getMessage());
            return null;
        }
    }

    /**
     * Uses the initialization-on-demand holder idiom: INSTANCE is created on the first getInstance
     * call, and class loading makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        private static final AgcAuthService INSTANCE = new AgcAuthService();
    }

}
