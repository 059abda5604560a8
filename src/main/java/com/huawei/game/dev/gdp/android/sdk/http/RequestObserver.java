package com.huawei.game.dev.gdp.android.sdk.http;

/**
 * 获取请求事件
 */
public interface RequestObserver {
    /**
     * 请求之前触发事件
     *
     * @param request 请求内容
     */
    void onRequest(HttpRequest request);
}
