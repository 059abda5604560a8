/*
 * Receives the outcome of a forum sign-in request made by PgsAuthClient.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import com.huawei.game.dev.gdp.android.sdk.auth.user.bean.response.PgsAuthResponse;

public interface PgsAuthCallback {
    void onSuccess(PgsAuthResponse response);

    void onFailed();
}
