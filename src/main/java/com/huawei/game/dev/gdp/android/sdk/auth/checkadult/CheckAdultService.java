/*
 * Performs the adult-status check for the signed-in account and reports HttpException failures and
 * a missing session as an AdultResponse rather than throwing them. checkAdult reads the shared
 * account in PgsMomentCache and builds headers from its openId and sessionId. It wraps a
 * CheckAdultRequest as a JSON POST to ForumUrls.url and runs it through HttpExecutor.executeSync.
 * Error outcomes pass through toAdultResponse, so every return has the same type, and one instance
 * is shared through getInstance.
 */
package com.huawei.game.dev.gdp.android.sdk.auth.checkadult;

import android.content.Context;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.bean.RtnCodeEnum;
import com.huawei.game.dev.gdp.android.sdk.http.HttpException;
import com.huawei.game.dev.gdp.android.sdk.http.HttpExecutor;
import com.huawei.game.dev.gdp.android.sdk.http.HttpRequest;
import com.huawei.game.dev.gdp.android.sdk.support.ForumUrls;
import com.huawei.game.dev.gdp.android.sdk.support.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.hms.network.base.common.MediaType;
import com.huawei.hms.network.base.common.RequestBodyProviders;

import java.util.HashMap;
import java.util.Map;

/**
 * 检查用户是否成年Service
 */
public class CheckAdultService {

    private CheckAdultService() {
    }

    /**
     * 根据上下文检查用户是否成年
     *
     * @param context 上下文
     * @return 返回检查用户是否成年返回值的bean
     */
    public AdultResponse checkAdult(Context context) {
        // Set only by the two branches that fall through to the final return; paths that get a
        // reply from the server return early.
        RtnCodeEnum rtnCodeEnum;
        // Without a session id no request is built, and the caller gets USER_NOT_LOGIN.
        if (PgsMomentCache.getInstance().getAccount().hasSessionId()) {
            Map<String, String> params = buildCommonParams();
            CheckAdultRequest request = new CheckAdultRequest.CheckAdultRequestBuilder()
                    .method(CheckAdultRequest.DEFAULT_METHOD).build();
            // params become HTTP headers, not body fields; the body is the JSON form of request.
            final HttpRequest httpRequest = buildRequest(context, params, request, AdultResponse.class);
            try {
                HttpExecutor.logRequest(request, request.getMethod(), ForumUrls.url);
                // The cast relies on buildRequest having registered AdultResponse.class as the
                // response type.
                AdultResponse response = (AdultResponse) HttpExecutor.executeSync(httpRequest).getData();
                if (response == null) {
                    Log2.debug("CheckAdultService", "check adult error: no body");
                    return toAdultResponse(RtnCodeEnum.SERVER_REQUEST_FAILED.toResponse());
                }
                // A body with any nonzero rtnCode, for example 5, is reported as
                // SERVER_REQUEST_FAILED; the server's own code appears only in the debug log.
                if (response.getRtnCode() != 0) {
                    Log2.debug("CheckAdultService", "check adult inner error: " + response.getRtnCode());
                    return toAdultResponse(RtnCodeEnum.SERVER_REQUEST_FAILED.toResponse());
                }
                return response;
            } catch (HttpException e) {
                Log2.debug("CheckAdultService", "Check Adult request error: " + e.getMessage());
                rtnCodeEnum = RtnCodeEnum.SERVER_REQUEST_FAILED;
            }
        } else {
            Log2.debug("CheckAdultService", "sessionId is null or empty,please check login");
            rtnCodeEnum = RtnCodeEnum.USER_NOT_LOGIN;
        }
        return toAdultResponse(rtnCodeEnum.toResponse());
    }

    /**
     * Wraps a plain Response in a new AdultResponse so error paths return the same type as
     * success; no result is set on it.
     */
    private AdultResponse toAdultResponse(Response response) {
        AdultResponse adultResponse = new AdultResponse();
        adultResponse.setResponse(response);
        return adultResponse;
    }

    /**
     * headds is sent as request headers; body is serialized with JsonUtils and tagged
     * application/json.
     */
    private <T> HttpRequest buildRequest(Context context, Map<String, String> headds, Object body,
            Class<T> responseClass) {
        return new HttpRequest.HttpRequestBuilder().setContext(context).setUrl(ForumUrls.url).setMethod("POST")
                .setHeaders(headds).setBody(RequestBodyProviders.create(MediaType.get("application/json"),
                        JsonUtils.toJson(body))).setResponseClass(responseClass).build();
    }

    private Map<String, String> buildCommonParams() {
        // The appId header takes the account's openId value, read from the same cached account as
        // the session id.
        String appId = PgsMomentCache.getInstance().getAccount().getOpenId();
        String sessionId = PgsMomentCache.getInstance().getAccount().getSessionId();
        // The SDK version code is a fixed number, sent as its decimal string.
        String sdkVersionCode = String.valueOf(130501301);
        Map<String, String> map = new HashMap<>();
        map.put("sdkVersionCode", sdkVersionCode);
        map.put("appId", appId);
        map.put("sessionId", sessionId);
        return map;
    }

    /**
     * 获取单例实例
     *
     * @return CheckAdultService
     */
    public static CheckAdultService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * INSTANCE is created the first time getInstance touches InstanceHolder, and the JVM's
     * class-initialisation rules run that creation once.
     */
    private static final class InstanceHolder {
        private InstanceHolder() {
        }

        private static final CheckAdultService INSTANCE = new CheckAdultService();
    }
}
