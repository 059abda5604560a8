/*
 * Requests a client-credentials token with the init parameters and reports the outcome through the
 * callback. An INIT_FAIL response is returned when no token comes back. Otherwise a ForumUser
 * built from the token is stored in PgsMomentCache before SUCCESS is reported.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.api.bean.MomentInitParam;
import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.bean.RtnCodeEnum;
import com.huawei.game.dev.gdp.android.sdk.auth.user.bean.request.AgcAuthRequest;
import com.huawei.game.dev.gdp.android.sdk.auth.user.bean.response.AgcAuthResponse;

/**
 * Authenticates the developer with the client credentials given at init. The token it gets is
 * kept, with the app id and client id, as the forum account.
 */
public class DeveloperAuthTask implements DispatchTask {
    private final MomentInitParam initParam;

    private final AuthResultCallback callback;

    public DeveloperAuthTask(MomentInitParam initParam, AuthResultCallback callback) {
        this.initParam = initParam;
        this.callback = callback;
    }

    @Override
    public void run() {
        AgcAuthRequest request = new AgcAuthRequest.AgcAuthRequestBuilder().clientId(initParam.getClientId())
            .clientSecret(initParam.getClientSecret()).grantType(AgcAuthRequest.DEFAULT_GRANT_TYPE).build();
        AgcAuthResponse response = AgcAuthService.getInstance().requestAuth(
            AppContextHolder.getInstance().getContext(), request);
        // A null response and an empty token both count as failure, and the stored account is then
        // left unchanged.
        if (response == null || TextUtils.isEmpty(response.getAccessToken())) {
            Log2.debug("DeveloperAuthTask", "developer auth failed.");
            callback.onResult(new Response(RtnCodeEnum.INIT_FAIL, "developer auth failed"));
            return;
        }
        // The builder takes mixed values: openId gets the app id, secret gets the client id and
        // accountId gets the access token.
        PgsMomentCache.getInstance().setAccount(new ForumUser.Builder().setOpenId(initParam.getAppId())
            .setSecret(initParam.getClientId()).setAccountId(response.getAccessToken()).build());
        // Success is reported only after the account is set, so the callback can already read it
        // from the cache.
        callback.onResult(RtnCodeEnum.SUCCESS.toResponse());
    }
}
