package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Lets code that does not know the SDK's log classes log through them.
 */
public final class LogBridge {
    private static volatile Logger logger;

    private LogBridge() {
    }

    public static void setLogger(Logger newLogger) {
        logger = newLogger;
    }

        public interface Logger {
        String getTag();

        void logInfo(String tag, String msg);

        void logMessage(String msg);

        void logDebug(String tag, String msg);

        void logThrowable(Throwable throwable);
    }
}
