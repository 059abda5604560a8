/*
 * Receives the Response of an authentication attempt, whether it succeeded or failed.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;

public interface AuthResultCallback {
    void onResult(Response result);
}
