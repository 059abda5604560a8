package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Told by InputLengthFilter when input was cut at its limit.
 */
public interface InputLimitListener {
    void showVoteLimit();
}
