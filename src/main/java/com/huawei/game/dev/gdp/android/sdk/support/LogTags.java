/*
 * Supplies the prefix LogPrinter puts before each tag written to logcat.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

public final class LogTags {
    private LogTags() {
    }

    public static String getPrefix() {
        return LogConfig.TAG;
    }
}
