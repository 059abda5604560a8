package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Told by the rich text editor when the vote count reaches its limit (enableVoteButton sets the
 * screen's limit flag, which turns the vote button off) or drops below it (disableVoteButton).
 */
public interface VoteNumberListener {
    void enableVoteButton();

    void disableVoteButton();
}
