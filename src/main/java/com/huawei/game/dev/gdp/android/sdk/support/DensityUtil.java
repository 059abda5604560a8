package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;

import java.util.List;

public final class DensityUtil {
    private DensityUtil() {
    }

    /**
     * True when one of the application's processes is in the foreground.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                && process.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the system runs in night mode.
     */
    public static boolean isDarkMode() {
        int uiMode = android.content.res.Resources.getSystem().getConfiguration().uiMode;
        return (uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK)
            == android.content.res.Configuration.UI_MODE_NIGHT_YES;
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shows the title bar by growing its root from 0 to the given height, or hides it by shrinking
     * the root to 0 and then removing it; the inner container fades with it.
     */
    public static void toggleTitleBar(boolean show, android.view.View inner, android.view.View root, int height) {
        android.animation.ValueAnimator animator = show
            ? android.animation.ValueAnimator.ofInt(0, height) : android.animation.ValueAnimator.ofInt(height, 0);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            root.getLayoutParams().height = value;
            root.requestLayout();
            inner.setAlpha(height == 0 ? 1f : (float) value / height);
            if (!show && value == 0) {
                root.setVisibility(android.view.View.GONE);
            }
        });
        if (show) {
            root.setVisibility(android.view.View.VISIBLE);
        }
        animator.start();
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * The status bar's height from the system's resources, 0 when it has none.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Height of the system navigation bar, 0 where the system names none.
     */
    public static int getNavigationBarHeight() {
        android.content.res.Resources resources = android.content.res.Resources.getSystem();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
