/*
 * Computes how far an activity's content sits below the top edge. Outside multi-window this is the
 * status bar height. Inside it is the drag bar height, counted only when the optimization system
 * property is on and the window mode is 100 or 101. The property is read once inside a lazily
 * created singleton. Failed mode and drag bar lookups fall back to 0.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * MultiWindowUtils
 */

public class MultiWindowUtils {
    private static final String TAG = "MultiWindowUtils";

    private boolean optimizationEnabled;

    /**
     * Read once, when InstanceHolder first loads; changes made later are not seen.
     */
    private MultiWindowUtils() {
        optimizationEnabled = SystemPropertyUtils.getBoolean("ro.config.hw_multiwindow_optimization", false);
    }

    /**
     * Returns 0 when the optimization is off, which makes isInMultiWindowMode false.
     */
    public static int getWindowMode(Activity activity) {
        if (!getInstance().isOptimizationEnabled()) {
            Log2.info(TAG, "getActivityWindowMode: not support huawei multi-window optimization.");
            return 0;
        }

        int mode = 0;
        // Throwable is caught as well, so any failure in the helper leaves mode at 0.
        try {
            mode = WindowModeHelper.getWindowMode(activity);
        } catch (RuntimeException e) {
            Log2.info(TAG, "getActivityWindowMode RuntimeException: " + e.toString());
        } catch (Exception e) {
            Log2.info(TAG, "getActivityWindowMode Exception" + e.toString());
        } catch (Throwable t) {
            Log2.info(TAG, "getActivityWindowMode Throwable" + t.toString());
        }
        Log2.verbose(TAG, "getActivityWindowMode mode=" + mode);
        return mode;
    }

    /**
     * Traced cases: in multi-window with mode 100, the drag bar height; in multi-window with any
     * other mode, 0; outside multi-window, the status bar height; a null activity, 0.
     */
    public static int getWindowOffset(Activity activity) {
        int result = 0;
        if (activity == null) {
            return result;
        }

        if (WindowModeUtils.isInMultiWindow(activity)) {
            if (isInMultiWindowMode(activity)) {
                result += MultiWindowUtils.getDragBarHeight(activity);
            }
        } else {
            result += WindowModeUtils.getStatusBarHeight(activity.getBaseContext());
        }

        return result;
    }

    public static int getContextWindowOffset(Context context) {
        if (context == null) {
            return 0;
        }

        return getWindowOffset(findActivity(context));
    }

    /**
     * Unwraps ContextWrapper layers one at a time until it reaches an Activity; it returns null
     * when none is found, which yields offset 0.
     */
    private static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static int getDragBarHeight(Context context) {
        if (context == null) {
            return 0;
        }

        try {
            // An identifier of 0 means the dimension is absent from the androidhwext package, so
            // the height is 0.
            int resourceId = context.getResources().getIdentifier("hw_multiwindow_height_of_drag_bar", "dimen", "androidhwext");
            if (resourceId > 0) {
                return context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (RuntimeException e) {
            Log2.debug(TAG, "getDragBarHeight: get drag bar identifier exception: " + e.toString());
        }
        return 0;
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        int mode = getWindowMode(activity);
        // Only modes 100 and 101 count as multi-window here.
        if (mode == 100 || mode == 101) {
            return true;
        }
        return false;
    }

    /**
     * The JVM builds the instance lazily and thread-safely on the first getInstance call.
     */
    private static final class InstanceHolder {
        private static final MultiWindowUtils instance = new MultiWindowUtils();
    }

    public static MultiWindowUtils getInstance() {
        return InstanceHolder.instance;
    }

    public boolean isOptimizationEnabled() {
        return optimizationEnabled;
    }
}
