/*
 * Receives the init outcome, split into success and failure, each with a Response.
 */
package com.huawei.game.dev.gdp.android.sdk.api.callback;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;

public interface PgsInitCallback {
    void onSuccess(Response response);

    void onFailure(Response response);
}
