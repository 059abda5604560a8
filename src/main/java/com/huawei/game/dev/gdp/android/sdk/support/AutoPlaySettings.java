package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;

/**
 * The stored auto-play choice: 0 plays on any network, 1 (the default) on Wi-Fi only, 2 never.
 */
public final class AutoPlaySettings {
    private static final String PREFS = "gdp_video_settings";

    private static final String KEY = "auto_play_mode";

    private AutoPlaySettings() {
    }

    public static int getAutoPlayMode(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY, 1);
    }

    public static void setAutoPlayMode(Context context, int mode) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY, mode).apply();
    }
}
