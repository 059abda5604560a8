package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Sets up the SDK's log framework: the level config and the logger that prints to logcat.
 */
public final class LogSetup {
    public static final LogConfig DEFAULT_CONFIG = new LogConfig(LogLevel.INFO);

    private static volatile BaseLogger logger;

    private LogSetup() {
    }

    public static void setDebug(boolean isDebug) {
        LogConfig.setDebug(isDebug);
    }

    public static void init(LogContext context, LogConfig config) {
        LogConfig.apply(config);
        logger = new LogcatLogger();
    }

    static BaseLogger getLogger() {
        return logger;
    }
}
