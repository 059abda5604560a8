/*
 * Carries a vote's outcome: a success flag and the server response.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import com.huawei.game.dev.gdp.android.sdk.forum.response.JoinVoteRes;

/**
 * Result of voting.
 */
public interface JoinVoteCallback {
    void onResult(boolean isSuccess, JoinVoteRes res);
}
