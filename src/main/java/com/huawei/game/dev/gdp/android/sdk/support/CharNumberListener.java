package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Told by the rich text editor when the text nears its length limit.
 */
public interface CharNumberListener {
    void showContentCount(int wordCount);

    void hideContentCount();
}
