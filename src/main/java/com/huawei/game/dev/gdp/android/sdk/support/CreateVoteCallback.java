package com.huawei.game.dev.gdp.android.sdk.support;

import com.huawei.game.dev.gdp.android.sdk.forum.response.CreateVoteRsp;

/**
 * Result of creating a vote.
 */
public interface CreateVoteCallback {
    void onResult(boolean isSuccess, CreateVoteRsp rsp);
}
