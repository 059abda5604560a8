/*
 * Stand-in for the maker's log library (com.huawei.appgallery.log), which is not served. Until init it
 * writes to logcat only; after init to the nodes given: logcat, and files <prefix>.log in the log
 * directory, rolled over to <prefix>.1.log ... when a file passes the size, keeping the file count.
 */
package com.huawei.appgallery.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Log {
    public static final int LOGCAT_NODE = 1;

    public static final int FILE_NODE = 2;

    private static volatile LogParam param;

    private Log() {
    }

    public static synchronized void init(Context context, LogParam logParam) {
        param = logParam;
    }

    public static void e(String tag, String msg) {
        print(android.util.Log.ERROR, tag, msg);
    }

    public static void w(String tag, String msg) {
        print(android.util.Log.WARN, tag, msg);
    }

    public static void i(String tag, String msg) {
        print(android.util.Log.INFO, tag, msg);
    }

    public static void d(String tag, String msg) {
        print(android.util.Log.DEBUG, tag, msg);
    }

    public static void v(String tag, String msg) {
        print(android.util.Log.VERBOSE, tag, msg);
    }

    private static void print(int level, String tag, String msg) {
        LogParam current = param;
        if (current == null || current.nodes.contains(LOGCAT_NODE)) {
            android.util.Log.println(level, tag, msg);
        }
        if (current != null && current.nodes.contains(FILE_NODE) && level >= current.level
            && current.logDir != null) {
            write(current, level, tag, msg);
        }
    }

    private static synchronized void write(LogParam current, int level, String tag, String msg) {
        File dir = new File(current.logDir);
        File file = new File(dir, current.filePrefix + ".log");
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).format(new Date()) + " "
            + "VDIWE".charAt(Math.max(0, Math.min(4, level - 2))) + "/" + tag + ": " + msg + "\n";
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            if (file.length() + line.length() > current.fileSize) {
                for (int i = current.fileCount - 1; i >= 1; i--) {
                    File older = new File(dir, current.filePrefix + "." + i + ".log");
                    File newer = i == 1 ? file : new File(dir, current.filePrefix + "." + (i - 1) + ".log");
                    if (newer.exists()) {
                        older.delete();
                        newer.renameTo(older);
                    }
                }
                file.delete();
            }
            try (Writer writer = new FileWriter(file, true)) {
                writer.write(line);
            }
        } catch (IOException e) {
            android.util.Log.w("Log", "log file write failed: " + e.getMessage());
        }
    }
}
