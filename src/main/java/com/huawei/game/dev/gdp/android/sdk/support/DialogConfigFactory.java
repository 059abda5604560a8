/*
 * Produces a ThemeConfig by reflectively instantiating the class held in configClass. It falls
 * back to a new NullStatsProvider when no class is set or instantiation fails.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

public class DialogConfigFactory {
    private static final String TAG = "DialogConfigFactory";
    private static Class<? extends ThemeConfig> configClass;

    /**
     * 生成ThemeConfig
     */
    public static ThemeConfig create() {
        ThemeConfig themeConfig = null;
        if (configClass != null) {
            try {
                // newInstance needs an accessible no-argument constructor; otherwise the exception
                // is logged and themeConfig stays null, so the fallback below is returned.
                themeConfig = configClass.newInstance();
            } catch (InstantiationException e) {
                Log2.debug(TAG, "InstantiationException: " + e.toString());
            } catch (IllegalAccessException e) {
                Log2.debug(TAG, "IllegalAccessException: " + e.toString());
            }
        }
        return themeConfig == null ? new NullStatsProvider() : themeConfig;
    }
}
