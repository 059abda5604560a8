package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Told by the rich text editor when the image count reaches or leaves its limit.
 */
public interface ImageNumberListener {
    void showImgLimitText();

    void hideImgLimitText();
}
