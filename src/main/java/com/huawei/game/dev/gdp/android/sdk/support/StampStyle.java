package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * A stamp's label text, background drawable and text color, as resource ids. As ColorChannels it
 * gives them as red, green and blue, the way StampDrawable reads the registered stamps.
 */
public interface StampStyle extends ColorChannels {
    int getTextResId();

    int getBackgroundResId();

    int getTextColorResId();

    @Override
    default int getRed() {
        return getTextResId();
    }

    @Override
    default int getGreen() {
        return getBackgroundResId();
    }

    @Override
    default int getBlue() {
        return getTextColorResId();
    }
}
