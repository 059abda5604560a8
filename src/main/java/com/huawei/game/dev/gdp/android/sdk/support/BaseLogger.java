/*
 * Base of the loggers. Subclasses decide whether and how to log, and this class applies the
 * LogConfig level switches and can append text lines to an optional file.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * A logger that may also append its lines to a file, up to a size limit.
 */
public abstract class BaseLogger {
    private final File logFile;

    private final long maxFileSize;

    protected BaseLogger(File logFile, long maxFileSize) {
        this.logFile = logFile;
        this.maxFileSize = maxFileSize;
    }

    public abstract void log(LogRecord record);

    public abstract boolean shouldLog(String tag, LogLevel level);

    protected boolean isForceLog() {
        return false;
    }

    /**
     * Verbose and debug follow the debug switch, and info follows the info switch, each also
     * passing when isForceLog is true. Every other level follows only the warn switch.
     */
    protected boolean isLoggable(String tag, LogLevel level) {
        switch (level) {
            case VERBOSE:
            case DEBUG:
                return LogConfig.isDebugEnabled() || isForceLog();
            case INFO:
                return LogConfig.isInfoEnabled() || isForceLog();
            default:
                return LogConfig.isWarnEnabled();
        }
    }

    protected void writeToFile(String tag, LogLevel level, String text) {
        // A null file turns file writing off. The size is checked before writing, so the last line
        // written may push the file past maxFileSize.
        if (logFile == null || logFile.length() > maxFileSize) {
            return;
        }
        // The file is opened in append mode on each call and closed by try-with-resources. A
        // failed write only logs a warning under the caller's tag.
        try (Writer writer = new FileWriter(logFile, true)) {
            writer.write(text + "\n");
        } catch (IOException e) {
            android.util.Log.w(tag, "write log file failed");
        }
    }
}
