/*
 * Maps each SDK level to its android.util.Log priority; the constant order, lowest first, is what
 * LogConfig compares.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.util.Log;

public enum LogLevel {
    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR);

    private final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
