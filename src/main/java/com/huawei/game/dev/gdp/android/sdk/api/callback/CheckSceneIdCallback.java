package com.huawei.game.dev.gdp.android.sdk.api.callback;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;

public interface CheckSceneIdCallback {
    /**
     * @param status 1 when the scene is available, 0 otherwise
     */
    void onSuccess(String sceneId, int status);

    void onFailure(String sceneId, Response response);
}
