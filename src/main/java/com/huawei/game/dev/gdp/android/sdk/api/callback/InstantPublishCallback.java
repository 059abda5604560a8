/*
 * Receives the outcome of an instant publish as a Response on either path.
 */
package com.huawei.game.dev.gdp.android.sdk.api.callback;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;

public interface InstantPublishCallback {
    void onSuccess(Response response);

    void onFailure(Response response);
}
