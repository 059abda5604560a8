package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * The essence stamp as ProcessorRegistry reads it: red the text, green the background, blue the
 * text colour.
 */
public class EssenceStampStyle extends EssenceStamp implements ColorChannels {
    @Override
    public int getRed() {
        return getTextResId();
    }

    @Override
    public int getGreen() {
        return getBackgroundResId();
    }

    @Override
    public int getBlue() {
        return getTextColorResId();
    }
}
