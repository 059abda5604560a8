package com.huawei.game.common.ha.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.huawei.game.common.utils.CrashFileUtils;

/**
 * Writes crash file 1 each time an activity of the app stops (the app going to the background).
 * A file 0 newer than file 1 on the next create means the session ended without that, i.e. it
 * crashed.
 */
public class CrashMonitorLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final Context context;

    public CrashMonitorLifecycleCallbacks(Context context) {
        this.context = context;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        CrashFileUtils.saveJsonFile(CrashFileUtils.ON_BACKGROUND_FILE_TYPE);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
