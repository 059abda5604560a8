/*
 * Keeps a list of Activities, each at most once, behind the class lock, so that they can be
 * checked for finishing and finished together.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's open Activities, so that they can be closed together.
 */
public final class ActivityCloser {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private ActivityCloser() {
    }

    public static synchronized void addActivity(Activity activity) {
        if (!ACTIVITIES.contains(activity)) {
            ACTIVITIES.add(activity);
        }
    }

    public static synchronized void removeActivity(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    /**
     * Also true when the list is empty.
     */
    public static synchronized boolean hasNoForegroundActivity() {
        for (Activity activity : ACTIVITIES) {
            if (!activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    public static synchronized void finishAll() {
        // Iterates over a copy, so changes to the list while the Activities finish do not disturb
        // the loop.
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            activity.finish();
        }
        // Cleared after every finish call, so later removeActivity calls find nothing to remove.
        ACTIVITIES.clear();
    }

    /**
     * Closes the SDK's screens, as finishAll.
     */
    public static void close() {
        finishAll();
    }
}
