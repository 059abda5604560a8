package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.Activity;

/**
 * The window mode of an Activity: 100 in split screen (multi-window), 0 full screen.
 */
public final class WindowModeHelper {
    private WindowModeHelper() {
    }

    public static int getWindowMode(Activity activity) {
        return activity != null && activity.isInMultiWindowMode() ? 100 : 0;
    }
}
