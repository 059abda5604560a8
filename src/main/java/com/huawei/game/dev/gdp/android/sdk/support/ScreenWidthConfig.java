package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Whether a stored screen width may stand for the display's. Off: the width is read from the
 * display each time.
 */
public final class ScreenWidthConfig {
    private static final ScreenWidthConfig INSTANCE = new ScreenWidthConfig();

    private ScreenWidthConfig() {
    }

    public static ScreenWidthConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return false;
    }
}
