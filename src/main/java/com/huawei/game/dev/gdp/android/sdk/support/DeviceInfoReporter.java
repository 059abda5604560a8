/*
 * Listens to outgoing HTTP requests and, on each one, refreshes the user's info with the current
 * access token, but only while the moment cache reports full authorization. The single lazily
 * created instance does nothing until register adds it to the dispatcher. After that, the refresh
 * runs on whatever thread the dispatcher uses to notify observers.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;

import com.huawei.game.dev.gdp.android.sdk.http.HttpEventDispatcher;
import com.huawei.game.dev.gdp.android.sdk.http.HttpRequest;
import com.huawei.game.dev.gdp.android.sdk.http.RequestObserver;

/**
 * 在每次请求时，按accessToken刷新用户信息
 */
public class DeviceInfoReporter implements RequestObserver {

    /**
     * Instantiates a new Device info reporter.
     */
    private DeviceInfoReporter() {
    }

    /**
     * Register.
     */
    public void register() {
        HttpEventDispatcher.getInstance().addRequestObserver(this);
    }

    private void refreshUserInfoIfAuthorized(Context context) {
        // 如果未完全授权，则不需要更新
        if (!PgsMomentCache.getInstance().isFullyAuthorized()) {
            return;
        }

        // 获取自身的accessToken
        String accessToken = AccountService.getInstance().getAccessToken(context);
        // The token is read from the account service on every request, so each refresh uses the
        // account's current token rather than one kept in this class.
        UserService.getInstance().refreshUserInfoByAccessToken(accessToken);
    }

    /**
     * On request.
     *
     * @param request the request
     */
    @Override
    public void onRequest(HttpRequest request) {
        Context context = request.getContext();
        refreshUserInfoIfAuthorized(context);
    }

    private static final class InstanceHolder {
        /**
         * 延迟加载
         */
        private static final DeviceInfoReporter INSTANCE = new DeviceInfoReporter();
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static DeviceInfoReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
