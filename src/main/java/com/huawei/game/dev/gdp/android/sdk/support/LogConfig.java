/*
 * Keeps the process-wide log threshold and a debug switch that LogSetup changes; the checks read
 * both and compare levels by their declaration order in LogLevel.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * The lowest level that is printed; debug output can be switched on over it.
 */
public class LogConfig {
    public static final String TAG = "GdpSdk";

    private static volatile LogConfig current = new LogConfig(LogLevel.INFO);

    private static volatile boolean debug;

    private final LogLevel minLevel;

    public LogConfig(LogLevel minLevel) {
        this.minLevel = minLevel;
    }

    static void apply(LogConfig config) {
        current = config;
    }

    static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebugEnabled() {
        // With minLevel WARN and debug off this is false; turning debug on makes it true, and
        // through isInfoEnabled makes INFO true too, while isWarnEnabled ignores the switch.
        return debug || current.minLevel.compareTo(LogLevel.DEBUG) <= 0;
    }

    public static boolean isInfoEnabled() {
        return isDebugEnabled() || current.minLevel.compareTo(LogLevel.INFO) <= 0;
    }

    public static boolean isWarnEnabled() {
        return current.minLevel.compareTo(LogLevel.WARN) <= 0;
    }
}
