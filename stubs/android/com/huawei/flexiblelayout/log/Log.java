/* Stand-in for FlexibleLayout's log: android.util.Log unless a LogNode is set. */
package com.huawei.flexiblelayout.log;

public final class Log {
    private static volatile LogNode logNode;

    private Log() {
    }

    public static void setLogNode(LogNode node) {
        logNode = node;
    }

    private static void println(int priority, String tag, String msg) {
        LogNode node = logNode;
        if (node != null) {
            node.println(priority, tag, msg);
        } else {
            android.util.Log.println(priority, tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        println(android.util.Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        println(android.util.Log.WARN, tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        println(android.util.Log.WARN, tag, msg + (t == null ? "" : " " + t));
    }

    public static void e(String tag, String msg) {
        println(android.util.Log.ERROR, tag, msg);
    }
}
