/*
 * Stand-in for the maker's analytics SDK (com.huawei.hianalytics), which is not served: turns on logging
 * of each analytics event to logcat.
 */
package com.huawei.hianalytics.util;

import android.content.Context;

public final class HiAnalyticTools {
    private static volatile boolean logEnabled;

    private HiAnalyticTools() {
    }

    public static void enableLog(Context context) {
        logEnabled = true;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }
}
