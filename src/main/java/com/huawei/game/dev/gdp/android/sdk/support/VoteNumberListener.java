package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Told by the rich text editor when the vote count reaches or leaves its limit.
 */
public interface VoteNumberListener {
    void disableVoteButton();

    void enableVoteButton();
}
