package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Clicks on the author row of a post (PostUserContentView): the row itself, with a flag, or the
 * avatar and nickname.
 */
public interface UserContentClickListener {
    void onUserContentClickWithFlag(boolean flag);

    void onUserContentClick();
}
