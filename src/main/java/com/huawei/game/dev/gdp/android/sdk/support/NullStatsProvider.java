/*
 * Theme configuration that supplies no style or color resource (both 0) and no color map.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import java.util.Map;

public class NullStatsProvider extends ThemeConfig {
    @Override
    public int getStyleRes() {
        return 0;
    }

    @Override
    public int getColorRes() {
        return 0;
    }

    @Override
    public Map<Integer, Integer> getColorMap() {
        return null;
    }
}
