package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * One log line on its way to a logger.
 */
public class LogRecord {
    public final String tag;

    public final LogLevel level;

    private final String message;

    private final long time = System.currentTimeMillis();

    public LogRecord(String tag, LogLevel level, String message) {
        this.tag = tag;
        this.level = level;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Time, level and tag, put before the message in the log file.
     */
    public String getPrefix() {
        return time + " " + level + " " + tag + ": ";
    }
}
