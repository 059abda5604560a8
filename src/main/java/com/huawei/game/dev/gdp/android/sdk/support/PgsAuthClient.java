/*
 * Posts a JSON sign-in request to the forum server and reduces the reply to a PgsAuthResponse or
 * nothing. signIn and signInSync share buildRequest and toResponse, so both treat a request that
 * cannot be built, a failed call and a non-zero return code alike: the async form calls onFailed,
 * and the sync form returns null.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;

import com.huawei.game.dev.gdp.android.sdk.auth.user.bean.request.PgsAuthRequest;
import com.huawei.game.dev.gdp.android.sdk.auth.user.bean.response.PgsAuthResponse;
import com.huawei.game.dev.gdp.android.sdk.http.HttpException;
import com.huawei.game.dev.gdp.android.sdk.http.HttpExecutor;
import com.huawei.game.dev.gdp.android.sdk.http.HttpRequest;
import com.huawei.game.dev.gdp.android.sdk.http.HttpResponse;
import com.huawei.hms.network.base.common.MediaType;
import com.huawei.hms.network.base.common.RequestBodyProviders;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs the player in to the forum with the account's access token, for a session token and id.
 */
public class PgsAuthClient {
    private PgsAuthClient() {
    }

    /**
     * The holder class creates the single instance on the first call, and class initialization
     * makes that thread-safe.
     */
    public static PgsAuthClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void signIn(Context context, String appId, PgsAuthRequest request, PgsAuthCallback callback) {
        HttpRequest httpRequest = buildRequest(context, appId, request);
        if (httpRequest == null) {
            // A request that cannot be built fails at once, on the calling thread, without any
            // network call.
            callback.onFailed();
            return;
        }
        HttpExecutor.submit(httpRequest).addOnCompleteListener(task -> {
            // A failed task and a refused reply both end in onFailed.
            PgsAuthResponse response = task.isSuccessful() ? toResponse(task.getResult()) : null;
            if (response == null) {
                callback.onFailed();
            } else {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * Null when the server refuses or gives no answer.
     */
    public PgsAuthResponse signInSync(Context context, String appId, PgsAuthRequest request) {
        HttpRequest httpRequest = buildRequest(context, appId, request);
        if (httpRequest == null) {
            return null;
        }
        try {
            return toResponse(HttpExecutor.executeSync(httpRequest));
        } catch (HttpException e) {
            Log2.debug("PgsAuthClient", "sign in error: " + e.getMessage());
            return null;
        }
    }

    private static PgsAuthResponse toResponse(HttpResponse<?> httpResponse) {
        Object data = httpResponse.getData();
        // Only a reply parsed as PgsAuthResponse with return code 0 counts as success; any other
        // data type or code gives null.
        if (!(data instanceof PgsAuthResponse) || ((PgsAuthResponse) data).getRtnCode() != 0) {
            return null;
        }
        return (PgsAuthResponse) data;
    }

    private static HttpRequest buildRequest(Context context, String appId, PgsAuthRequest request) {
        Map<String, String> headers = new HashMap<>();
        // Every request carries the SDK version code and the app id as headers.
        headers.put("sdkVersionCode", String.valueOf(130501301));
        headers.put("appId", appId);
        try {
            HttpExecutor.logRequest(request, request.getMethod(), ForumUrls.SERVER_URL);
            return new HttpRequest.HttpRequestBuilder().setContext(context).setUrl(ForumUrls.SERVER_URL)
                .setMethod("POST").setHeaders(headers)
                .setBody(RequestBodyProviders.create(MediaType.get("application/json"), request.toJson()))
                .setResponseClass(PgsAuthResponse.class).build();
        } catch (IllegalAccessException e) {
            // request.toJson can throw IllegalAccessException; the builder then yields null, which
            // both sign-in paths treat as failure.
            Log2.debug("PgsAuthClient", "build request error: " + e.getMessage());
            return null;
        }
    }

    private static final class InstanceHolder {
        private static final PgsAuthClient INSTANCE = new PgsAuthClient();
    }
}
