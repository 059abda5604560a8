/*
 * Sends each log record both to logcat and to BaseLogger's file writer. log prints the message
 * under a tag prefixed with LogTags.getPrefix(), then writes the record's own prefix plus the
 * message to the file. The file write happens even when printLog skips logcat. An OutOfMemoryError
 * from either step is caught and reported under a fixed tag.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.util.Log;

public class LogcatLogger extends BaseLogger {
    public LogcatLogger() {
        super(null, 1048576L);
    }

    @Override
    public void log(LogRecord record) {
        try {
            // get the log context
            String context = record.getMessage();
            printLog(record.tag, record.level, context);
            // write log to file
            super.writeToFile(record.tag, record.level, (record.getPrefix() + context));
        } catch (OutOfMemoryError ex) {
            Log.e("AndroidLogger", "write error");
        }
    }

    private void printLog(String topic, LogLevel level, String context) {
        // When the level is blocked, only this warning under the bare topic reaches logcat; the
        // message itself does not.
        if (!isLoggable(level)) {
            Log.w(topic, "Logs cannot be printed to logcat.");
            return;
        }

        final String logTag = LogTags.getPrefix() + "." + topic;
        switch (level.getPriority()) {
            case Log.DEBUG:
                Log.d(logTag, context);
                break;
            case Log.VERBOSE:
                Log.v(logTag, context);
                break;
            case Log.INFO:
                Log.i(logTag, context);
                break;
            case Log.ERROR:
                Log.e(logTag, context);
                break;
            case Log.WARN:
                Log.w(logTag, context);
                break;
            default:
                Log.w(logTag, "[" + level.toString() + "] " + context);
                break;
        }
    }

    private boolean isLoggable(LogLevel level) {
        switch (level.getPriority()) {
            case Log.DEBUG:
                // isForceLog can turn on debug and info; warn and error follow only
                // LogConfig.isWarnEnabled, and any other priority is never printed.
                return LogConfig.isDebugEnabled() || isForceLog();
            case Log.INFO:
                return LogConfig.isInfoEnabled() || isForceLog();
            case Log.ERROR:
            case Log.WARN:
                return LogConfig.isWarnEnabled();
            default:
                return false;
        }
    }

    @Override
    public boolean shouldLog(String tag, LogLevel level) {
        // Uses BaseLogger's tag-aware check, not the private one-argument isLoggable above.
        return super.isLoggable(tag, level);
    }
}
