/*
 * Fluent builder for one log line: a factory picks tag and level, message and throwable are set,
 * and print either writes straight to logcat or, once LogSetup has installed a logger, passes a
 * LogRecord through that logger's filter.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.util.Log;

/**
 * Builds one log line and hands it to the logger {@link LogSetup} installed, or to logcat before
 * that.
 */
public final class LogPrinter {
    private final String tag;

    private final LogLevel level;

    private Object message;

    private Throwable throwable;

    private LogPrinter(String tag, LogLevel level) {
        this.tag = tag;
        this.level = level;
    }

    /**
     * True only after LogSetup.init has installed a logger.
     */
    public static boolean isEnabled() {
        return LogSetup.getLogger() != null;
    }

    public static LogPrinter forMessage() {
        return new LogPrinter(LogConfig.TAG, LogLevel.INFO);
    }

    public static LogPrinter forThrowable() {
        return new LogPrinter(LogConfig.TAG, LogLevel.ERROR);
    }

    public static LogPrinter verbose(String tag) {
        return new LogPrinter(tag, LogLevel.VERBOSE);
    }

    public static LogPrinter debug(String tag) {
        return new LogPrinter(tag, LogLevel.DEBUG);
    }

    public static LogPrinter info(String tag) {
        return new LogPrinter(tag, LogLevel.INFO);
    }

    public static LogPrinter warn(String tag) {
        return new LogPrinter(tag, LogLevel.WARN);
    }

    public static LogPrinter error(String tag) {
        return new LogPrinter(tag, LogLevel.ERROR);
    }

    public LogPrinter message(Object message) {
        this.message = message;
        return this;
    }

    public LogPrinter throwable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    public void print() {
        // A null message becomes an empty line rather than the text "null"; a throwable's stack
        // trace follows after a line break.
        String text = message == null ? "" : String.valueOf(message);
        if (throwable != null) {
            text = text + "\n" + Log.getStackTraceString(throwable);
        }
        BaseLogger logger = LogSetup.getLogger();
        if (logger == null) {
            // No logger yet, so no level filter is applied here; the tag gets the shared prefix,
            // e.g. tag "Net" is written as "GdpSdk.Net".
            Log.println(level.getPriority(), LogTags.getPrefix() + "." + tag, text);
        } else if (logger.shouldLog(tag, level)) {
            logger.log(new LogRecord(tag, level, text));
        }
    }
}
