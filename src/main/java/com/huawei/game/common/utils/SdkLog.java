package com.huawei.game.common.utils;

import com.huawei.appgallery.log.Log;

/**
 * The SDK's log: every LogUtil call goes to the log library, which writes logcat and, once
 * LogUtil.init has run with logging on, the SDK's log files.
 */
public class SdkLog {
    private static final SdkLog INSTANCE = new SdkLog();

    public static SdkLog getInstance() {
        return INSTANCE;
    }

    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg + '\n' + android.util.Log.getStackTraceString(tr));
    }

    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg + '\n' + android.util.Log.getStackTraceString(tr));
    }

    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
