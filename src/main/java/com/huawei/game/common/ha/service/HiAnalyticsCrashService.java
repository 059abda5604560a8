/*
 * Checks whether the previous session's crash files show a failure, reports the result as a CRASH
 * maintenance event, and then sets up monitoring for the current session. crashHaInit runs the
 * steps in order. crashHaReport compares the times stored in CrashFileUtils files 0 and 1.
 * clearAllCrashFile deletes both files and unregisters the stored callbacks. A fresh file 0 is
 * then written and new CrashMonitorLifecycleCallbacks are registered on the Application. Reports
 * go through HiAnalyticsService.onEvent, so that instance must be initialised first or the event
 * is dropped.
 */
package com.huawei.game.common.ha.service;

import android.app.Application;
import android.content.Context;

import com.huawei.game.common.cache.EngineContextCache;
import com.huawei.game.common.ha.model.CrashErrCode;
import com.huawei.game.common.ha.model.EventReportParam;
import com.huawei.game.common.ha.model.HAOmEventType;
import com.huawei.game.common.utils.CrashFileUtils;
import com.huawei.game.common.utils.LogUtil;

import java.util.Arrays;
import java.util.Map;

public class HiAnalyticsCrashService {

    /**
     * Holder class: INSTANCE is created by JVM class initialisation the first time getInstance
     * reads it.
     */
    public static class Singleton {
        public static final HiAnalyticsCrashService INSTANCE = new HiAnalyticsCrashService();
    }

    public static final String TAG = HiAnalyticsCrashService.class.getSimpleName();

    /**
     * Kept so that unRegisterActivityLifecycle removes the same object that
     * registerActivityLifecycle added.
     */
    private CrashMonitorLifecycleCallbacks lifecycleCallbacks;

    private HiAnalyticsCrashService() {

    }

    public static HiAnalyticsCrashService getInstance(){
        return Singleton.INSTANCE;
    }

    /**
     * Report crash
     */
    private void crashHaReport() {
        // With no file 0 there is nothing to compare, and the case is reported as success with an
        // empty message.
        if (!CrashFileUtils.isExist(0)) {
            HiAnalyticsService.getInstance().onEvent(Arrays.asList(
                    new EventReportParam().buildOmImParam(CrashErrCode.CRASH_SUCCESS.getCode(),  "", HAOmEventType.CRASH)
            ));
            return;
        }
        Map<String, Long> jsonMap = CrashFileUtils.readJsonFile(0);
        // A missing or unreadable time ends the check without sending any report.
        if (jsonMap == null || !jsonMap.containsKey("time")) {
            return;
        }
        // File 0 exists but file 1 does not, so a failure is reported with file 0's time as the
        // message.
        if (!CrashFileUtils.isExist(1)) {
            HiAnalyticsService.getInstance().onEvent(Arrays.asList(
                    new EventReportParam().buildOmImParam(CrashErrCode.CRASH_FAILED.getCode(),
                            String.valueOf(jsonMap.get("time")), HAOmEventType.CRASH)
            ));
            LogUtil.e(TAG, "crashHaReport failed");
            return;
        }
        Map<String, Long> jsonTimeMap = CrashFileUtils.readJsonFile(1);
        if (jsonTimeMap == null || !jsonTimeMap.containsKey("time")) {
            return;
        }
        // For example, a file 0 time of 1000 and a file 1 time of 900 report a failure carrying
        // 900, while a file 1 time of 1000 or more falls through to success.
        if (jsonMap.get("time") > jsonTimeMap.get("time")) {
            HiAnalyticsService.getInstance().onEvent(Arrays.asList(
                    new EventReportParam().buildOmImParam(CrashErrCode.CRASH_FAILED.getCode(),
                            String.valueOf(jsonTimeMap.get("time")), HAOmEventType.CRASH)
            ));
            LogUtil.e(TAG, "crashHaReport failed");
            return;
        }
        HiAnalyticsService.getInstance().onEvent(Arrays.asList(
                new EventReportParam().buildOmImParam(CrashErrCode.CRASH_SUCCESS.getCode(),  "",  HAOmEventType.CRASH)
        ));
    }

    /**
     * Clear all crash files
     */
    public void clearAllCrashFile() {
        // Without create params there is no files directory yet, and CrashFileUtils must not be
        // loaded before one exists.
        if (EngineContextCache.getInstance().getEngineCreateParams() == null) {
            return;
        }
        CrashFileUtils.delete(0);
        CrashFileUtils.delete(1);
        unRegisterActivityLifecycle();
    }

    /**
     * Crash initialization
     */
    public void crashHaInit() {
        // The files are reported before clearAllCrashFile deletes them, and registration comes
        // after the clear because the clear unregisters the stored callbacks.
        try {
            // Report the previous session's crash state first, then reset the crash files
            crashHaReport();
            clearAllCrashFile();
            CrashFileUtils.saveJsonFile(0);
            registerActivityLifecycle();
        } catch (Exception e) {
            // Any failure, including missing create params in registerActivityLifecycle, is only
            // logged and is not rethrown.
            LogUtil.e(TAG, "crashHaInit error");
        }
    }

    /**
     * Register the abnormal listening of the Activity life cycle,
     * which is called when the initialization is completed
     */
    private void registerActivityLifecycle() {
        // Create params are read without a check here, so a null throws, and crashHaInit catches
        // it.
        Context context = EngineContextCache.getInstance().getEngineCreateParams().getContext();
        lifecycleCallbacks = new CrashMonitorLifecycleCallbacks(context.getApplicationContext());
        ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Unregister abnormal listening of Activity life cycle,
     * called when the crash files are cleared.
     */
    private void unRegisterActivityLifecycle() {
        if (EngineContextCache.getInstance().getEngineCreateParams() == null) {
            return;
        }
        Context context = EngineContextCache.getInstance().getEngineCreateParams().getContext();
        ((Application)context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }
}
