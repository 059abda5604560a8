package com.huawei.game.dev.gdp.android.sdk.support;

import com.huawei.game.dev.gdp.android.sdk.forum.request.LikeReq;

/**
 * Result of a like or unlike request.
 */
public interface LikeCallback {
    void onResult(LikeReq req, boolean isSuccess, String rtnCode, String errMsg);
}
