package com.huawei.game.dev.gdp.android.sdk.http;

/**
 * Told of every response of an asynchronous request.
 */
public interface ResponseObserver {
    void onResponse(HttpRequest request, HttpResponse<?> response);
}
