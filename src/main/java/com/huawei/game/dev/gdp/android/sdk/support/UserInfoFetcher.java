/*
 * Sends form-encoded POST requests to open-platform endpoints looked up by GRS key, and reads each
 * reply into a response class. fetchUserInfo asks for the profile with the nickname flag set to
 * "1", and fetchExpireIn asks for token info and takes expire_in from it. Both go through post,
 * which runs the request with HttpExecutor.executeSync and returns its data on the calling thread.
 * post returns null when building the body or the HTTP call throws, so callers must handle null.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.huawei.game.dev.gdp.android.sdk.auth.user.bean.request.GetTokenInfoRequest;
import com.huawei.game.dev.gdp.android.sdk.auth.user.bean.request.GetUserInfoRequest;
import com.huawei.game.dev.gdp.android.sdk.auth.user.bean.response.GOpenUserInfoResp;
import com.huawei.game.dev.gdp.android.sdk.http.HttpException;
import com.huawei.game.dev.gdp.android.sdk.http.HttpExecutor;
import com.huawei.game.dev.gdp.android.sdk.http.HttpRequest;
import com.huawei.game.dev.gdp.android.sdk.http.RequestBean;
import com.huawei.hms.network.base.common.MediaType;
import com.huawei.hms.network.base.common.RequestBodyProviders;

/**
 * Reads the player's profile and the access token's lifetime from the open platform.
 */
public class UserInfoFetcher {
    /**
     * Private, so the holder's instance is the only one.
     */
    private UserInfoFetcher() {
    }

    /**
     * InstanceHolder is loaded on the first call and builds the instance then; JVM class
     * initialization runs once, even when several threads make the first call at the same time.
     */
    public static UserInfoFetcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public GOpenUserInfoResp fetchUserInfo(Context context, String accessToken) {
        GetUserInfoRequest request = new GetUserInfoRequest.GetUserInfoRequestBuilder().accessToken(accessToken)
            .method(GetUserInfoRequest.OPEN_USER_INFO_METHOD).getNickName("1").build();
        // Null when the request fails.
        return post(context, GlobalConfig.getGrsUrl("GOPENUSER"), request, GOpenUserInfoResp.class);
    }

    /**
     * Seconds the access token stays valid, or null when unknown.
     */
    public Integer fetchExpireIn(Context context, String accessToken) {
        GetTokenInfoRequest request = new GetTokenInfoRequest.GetTokenInfoRequestBuilder().accessToken(accessToken)
            .method(GetTokenInfoRequest.OPEN_TOKEN_INFO_METHOD).build();
        TokenInfo info = post(context, GlobalConfig.getGrsUrl("GOPENTOKEN"), request, TokenInfo.class);
        // Null both when the request fails and when the reply has no expire_in.
        return info == null ? null : info.expireIn;
    }

    private <T> T post(Context context, String url, RequestBean request, Class<T> responseClass) {
        // The content type is set before genBody, so the request is marked as a form before its
        // body is generated, matching the urlencoded media type below.
        request.setReqContentType(RequestBean.RequestContentType.FORM);
        try {
            String body = RequestBean.genBody(request, false);
            HttpRequest httpRequest = new HttpRequest.HttpRequestBuilder().setContext(context).setUrl(url)
                .setMethod("POST").setBody(RequestBodyProviders.create(MediaType.get(
                    "application/x-www-form-urlencoded"), body)).setResponseClass(responseClass).build();
            return responseClass.cast(HttpExecutor.executeSync(httpRequest).getData());
        } catch (IllegalAccessException | HttpException e) {
            // A failure is only logged at debug level, and the caller sees null.
            Log2.debug("UserInfoFetcher", "request error: " + e.getMessage());
            return null;
        }
    }

    private static final class TokenInfo {
        /**
         * Gson maps the reply's expire_in key to this field. It is boxed, so a missing key stays
         * null.
         */
        @SerializedName("expire_in")
        private Integer expireIn;
    }

    private static final class InstanceHolder {
        private static final UserInfoFetcher INSTANCE = new UserInfoFetcher();
    }
}
