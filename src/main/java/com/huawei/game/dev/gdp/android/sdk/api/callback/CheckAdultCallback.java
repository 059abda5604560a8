package com.huawei.game.dev.gdp.android.sdk.api.callback;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;

public interface CheckAdultCallback {
    /**
     * @param result the server's answer: 1 for an adult player, 0 otherwise
     */
    void onSuccess(int result);

    void onFailure(Response response);
}
