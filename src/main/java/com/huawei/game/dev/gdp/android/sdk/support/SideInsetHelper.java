package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * The side insets of a display with curved side regions, which content keeps clear of. No such
 * region is reported here, so both insets are 0.
 */
public final class SideInsetHelper {
    private static final SideInsetHelper INSTANCE = new SideInsetHelper();

    private int startInset;

    private int endInset;

    private SideInsetHelper() {
    }

    public static SideInsetHelper getInstance() {
        return INSTANCE;
    }

    public boolean hasSideInsets() {
        return startInset > 0 || endInset > 0;
    }

    public int getStartInset() {
        return startInset;
    }

    public int getEndInset() {
        return endInset;
    }
}
