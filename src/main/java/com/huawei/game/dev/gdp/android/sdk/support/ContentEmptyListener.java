package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Told by the rich text editor when its content becomes empty (title input takes over) or not.
 */
public interface ContentEmptyListener {
    void enableTitleInput();

    void disableTitleInput();
}
