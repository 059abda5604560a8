/*
 * Configures SDK logging from engine creation parameters and routes level-specific log calls to
 * the SdkLog singleton. init sets up both logcat and file output, with files named using the
 * "mme-sdk" prefix and their size, count and level taken from the params. The static e/w/d/i/v
 * methods each delegate to SdkLog.getInstance().
 */
package com.huawei.game.common.utils;

import android.text.TextUtils;

import com.huawei.appgallery.log.Log;
import com.huawei.appgallery.log.LogParam;
import com.huawei.game.gmme.model.EngineCreateParams;

public class LogUtil {
    public static void init(EngineCreateParams createParams) {
        // When logging is disabled, init returns before touching createParams or calling Log.init.
        if (!createParams.isLogEnable()) {
            return;
        }
        if (TextUtils.isEmpty(createParams.getLogPath())) {
            // The default path is written back into createParams, so later getLogPath calls return
            // the directory actually used.
            createParams.setLogPath(createParams.getContext().getFilesDir() + "/Log");
        }
        LogParam param =
            LogParam.Builder.newBuilder()
                .setLogDir(createParams.getLogPath())
                .addLogNode(Log.LOGCAT_NODE)
                .addLogNode(Log.FILE_NODE)
                .setFilePrefix("mme-sdk")
                .setFileSize(createParams.getLogSize())
                .setFileCount(createParams.getLogFileCount())
                .setLevel(createParams.getLogLevel())
                .build();
        Log.init(createParams.getContext(), param);
    }

    public static void e(String tag, String msg) {
        SdkLog.getInstance().e(tag, msg);
    }

    public static void w(String tag, String msg) {
        SdkLog.getInstance().w(tag, msg);
    }

    /**
     * This overload passes the throwable through unchanged, and the warning overload below does
     * the same.
     */
    public static void e(String tag, String msg, Throwable tr) {
        SdkLog.getInstance().e(tag, msg, tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        SdkLog.getInstance().w(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        SdkLog.getInstance().d(tag, msg);
    }

    public static void i(String tag, String msg) {
        SdkLog.getInstance().i(tag, msg);
    }

    public static void v(String tag, String msg) {
        SdkLog.getInstance().v(tag, msg);
    }
}
