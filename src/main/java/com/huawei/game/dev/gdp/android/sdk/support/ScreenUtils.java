/*
 * Static helpers for screen size, status bar height and side-inset-aware padding and margins.
 * Insets come from the shared SideInsetHelper and apply only in portrait. needsSideInset gates
 * applyPadding and applyMargins, so nothing changes when both insets are zero or both version
 * checks fail. Display metrics are rebuilt on each request unless the cache flag is set and a copy
 * exists.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.game.dev.gdp.android.sdk.R;

public class ScreenUtils {
    private static boolean cacheEnabled;

    private static int cachedScreenWidth;

    private static DisplayMetrics cachedMetrics;

    /**
     * Content margin from resources plus the start-side inset, which is 0 in landscape.
     */
    public static int getSystemContentMargin(@NonNull Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.gdp_column_system_content_margin)
                + getOtherSideInset(context);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        refreshMetrics(context);
        return cachedMetrics;
    }

    public static void applyPadding(@NonNull View view) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        // The insets are added to the current padding rather than replacing it, so each call grows
        // the padding again; apply it once per view.
        if (needsSideInset(context)) {
            int paddingStart = view.getPaddingStart() + getOtherSideInset(context);
            int paddingEnd = view.getPaddingEnd() + getSideInset(context);
            view.setPaddingRelative(paddingStart, view.getPaddingTop(), paddingEnd, view.getPaddingBottom());
        }
    }

    public static void applyMargins(View view) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        // The start margin uses gdp_max_padding_start plus the start inset, and the end margin
        // uses gdp_margin_l plus the end inset.
        if (needsSideInset(context)) {
            setMargins(view, getMaxPaddingStart(context), getMarginWithInset(context));
        }
    }

    /**
     * Only views whose parent is a LinearLayout, RelativeLayout or FrameLayout are changed. Any
     * other parent, no parent or null layout params leaves the view untouched. setLayoutParams
     * makes the new margins take effect on the next layout.
     */
    public static void setMargins(View view, int start, int end) {
        if (view == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params;
        ViewParent parent = view.getParent();
        if (parent instanceof LinearLayout) {
            params = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (params == null) {
                return;
            }
        } else if (parent instanceof RelativeLayout) {
            params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (params == null) {
                return;
            }
        } else if (parent instanceof FrameLayout) {
            params = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (params == null) {
                return;
            }
        } else {
            return;
        }

        params.setMarginStart(start);
        params.setMarginEnd(end);
        view.setLayoutParams(params);
    }

    public static boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public static boolean isInMultiWindow(Activity act) {
        if (act == null) {
            return false;
        }
        // Multi-window mode exists from API 24, so older versions always report false.
        return Build.VERSION.SDK_INT >= 24 && act.isInMultiWindowMode();
    }

    /**
     * Without a context, window manager or display, the returned metrics keep their default field
     * values.
     */
    private static DisplayMetrics createMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();

        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService("window");
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    display.getMetrics(metrics);
                }
            }
        }
        return metrics;
    }

    /**
     * End-side inset in portrait, and 0 in landscape or when the helper reports no insets.
     * getOtherSideInset does the same for the start side.
     */
    public static int getSideInset(Context context) {
        if (!SideInsetHelper.getInstance().hasSideInsets()) {
            return 0;
        }
        return !isLandscape(context) ? SideInsetHelper.getInstance().getEndInset() : 0;
    }

    public static int getOtherSideInset(Context context) {
        if (!SideInsetHelper.getInstance().hasSideInsets()) {
            return 0;
        }
        return !isLandscape(context) ? SideInsetHelper.getInstance().getStartInset() : 0;
    }

    public static int getMarginWithInset(@NonNull Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.gdp_margin_l)
                + ScreenUtils.getSideInset(context);
    }

    public static int getMaxPaddingStart(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.gdp_max_padding_start)
                + getOtherSideInset(context);
    }

    /**
     * Example: with the width config enabled and cachedScreenWidth at 1080, 1080 is returned. If
     * the config is off or the cached width is 0, the live display width is used.
     */
    public static int getScreenWidth(Context context) {
        return (ScreenWidthConfig.getInstance().isEnabled() && cachedScreenWidth != 0)
                ? cachedScreenWidth : getDisplayMetrics(context).widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        if (context == null) {
            return 0;
        }
        // Looks up the platform's status_bar_height dimension by name. An id of 0 means it was not
        // found, and 0 is returned.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private static void refreshMetrics(Context context) {
        // A cached copy is reused only while cacheEnabled is true; otherwise every call queries
        // the display again.
        if ((cachedMetrics == null) || !cacheEnabled) {
            cachedMetrics = createMetrics(context);
        }
    }

    /**
     * Needs at least one nonzero inset, so landscape always gives false, and at least one of the
     * version checks must pass.
     */
    public static boolean needsSideInset(Context context) {
        return (getOtherSideInset(context) > 0 || ScreenUtils.getSideInset(context) > 0)
                && (AndroidVersion.getInstance().getSystemVersion() >= 21
                || AndroidVersion.getInstance().getSdkVersion() >= 33);
    }

    public static boolean isLandscape(Context context) {
        // 2 is the platform value for landscape orientation, so square or undefined orientation
        // counts as not landscape.
        return context.getResources().getConfiguration().orientation == 2;
    }

    /**
     * True when the screen's grid has more than 4 columns.
     */
    public static boolean isWideScreen(Context context) {
        return ScreenLayoutUtil.getColumnCount(context) > 4;
    }
}
