package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.ActivityManager;
import android.content.Context;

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
     * Shows (show true) or hides a view by growing its height from 0 to height, or shrinking it to
     * 0 and then hiding it, while the content fades in or out.
     */
    public static void animateView(boolean show, android.view.View content, android.view.View root, int height) {
        android.animation.ValueAnimator animator = show
            ? android.animation.ValueAnimator.ofInt(0, height) : android.animation.ValueAnimator.ofInt(height, 0);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            android.view.ViewGroup.LayoutParams params = root.getLayoutParams();
            params.height = value;
            root.setLayoutParams(params);
            content.setAlpha(height == 0 ? 1f : (float) value / height);
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                if (show) {
                    root.setVisibility(android.view.View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!show) {
                    root.setVisibility(android.view.View.GONE);
                }
            }
        });
        animator.start();
    }
}
