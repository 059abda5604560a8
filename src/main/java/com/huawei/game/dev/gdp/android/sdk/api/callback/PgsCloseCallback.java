/*
 * Reports a close outcome through one method; check isSuccess on the Response.
 */
package com.huawei.game.dev.gdp.android.sdk.api.callback;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;

public interface PgsCloseCallback {
    void onResult(Response response);
}
