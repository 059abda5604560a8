package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Higher priorities leave the concurrent queue first.
 */
public enum Priority {
    LOW,
    NORMAL,
    HIGH
}
