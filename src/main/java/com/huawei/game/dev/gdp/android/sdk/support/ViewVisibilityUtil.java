/*
 * Estimates the whole-number percentage, 0 to 100, of a view that is visible. getVisibleRatio
 * first rules out hidden, zero-sized and off-screen views and measures any status bar overlap. It
 * then tries computeVisibleArea for a rect clipped on two sides, and otherwise
 * computeVisibleRatioFallback for one clipped edge. statusBarHeight is read once when the class
 * loads and is never refreshed.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import java.util.HashMap;

public class ViewVisibilityUtil {

    private static HashMap<String, Integer> vendorTypes = new HashMap<>();

    private static int statusBarHeight = DensityUtil.getStatusBarHeight();

    static {
        vendorTypes.put("hw", 2);
        vendorTypes.put("tx", 0);
    }

    /**
     * Returns 0 when the view is null, not VISIBLE, or zero in either size. It also returns 0 when
     * ViewUtil.getLocalVisibleRect reports false or the rect fails isOffScreen. A result of -1
     * from computeVisibleArea means no two-sided case matched.
     */
    public static int getVisibleRatio(View v) {
        int visibleHeight = getVisibleHeight(v);
        int visibleWidth = getVisibleWidth(v);
        if (visibleHeight == 0 || visibleWidth == 0) {
            return 0;
        }

        Rect visibleRect = new Rect();
        if (v == null) {
            return 0;
        }
        if (!ViewUtil.getLocalVisibleRect(v, visibleRect)) {
            return 0;
        }

        int statusBar = getStatusBarOffset(v);

        if (isOffScreen(visibleRect)) {
            return 0;
        }

        int ratio = computeVisibleArea(visibleHeight, visibleWidth, visibleRect, statusBar);
        if (ratio > 0) {
            return ratio;
        }

        // ratio == -1
        return computeVisibleRatioFallback(visibleHeight, visibleWidth, visibleRect, statusBar);
    }

    /**
     * Checks two-sided clipping in the order top-left, top-right, bottom-right, bottom-left. It
     * returns the visible area times 100 divided by width times height, or -1 when no case fits.
     * Example: a 200 by 100 view with rect top 40, left 50 and offset 0 gives 150 * 60 * 100 /
     * 20000 = 45. A result that rounds to 0 becomes 1, so the caller keeps it instead of falling
     * back.
     */
    private static int computeVisibleArea(int visibleHeight, int visibleWidth, Rect visibleRect,
            int statusBar) {
        int visibleRectArea = visibleHeight * visibleWidth;
        if (isTopClipped(visibleRect) && isLeftClipped(visibleRect)) {
            int rectWidth = visibleWidth - visibleRect.left;
            int rectheight = visibleHeight - visibleRect.top - statusBar;
            int rectArea = rectWidth * rectheight;
            int ratio = rectArea * 100 / visibleRectArea;
            return ratio != 0 ? ratio : 1;
        }

        if (isTopClipped(visibleRect) && isRightPartiallyVisible(visibleRect, visibleWidth)) {
            int rectWidth = visibleRect.right;
            int rectheight = visibleHeight - visibleRect.top - statusBar;
            int rectArea = rectWidth * rectheight;
            int ratio = rectArea * 100 / visibleRectArea;
            return ratio != 0 ? ratio : 1;
        }

        if (isBottomPartiallyVisible(visibleRect, visibleHeight) && isRightPartiallyVisible(
                visibleRect,
                visibleWidth)) {
            int rectWidth = visibleRect.right;
            int rectheight = visibleRect.bottom;
            int rectArea = rectWidth * rectheight;
            int ratio = rectArea * 100 / visibleRectArea;
            return ratio != 0 ? ratio : 1;
        }

        if (isBottomPartiallyVisible(visibleRect, visibleHeight) && isLeftClipped(visibleRect)) {
            int rectWidth = visibleWidth - visibleRect.left;
            int rectHeight = visibleRect.bottom;
            int rectArea = rectWidth * rectHeight;
            int ratio = rectArea * 100 / visibleRectArea;
            return ratio != 0 ? ratio : 1;
        }

        return -1;
    }

    /**
     * Uses the first clipped edge in the order top, bottom, right, left, and measures the visible
     * fraction along that axis only. With no clipped edge, the result is 100 minus any status bar
     * overlap. Example: height 100 with rect top 0 and bottom 30 gives 30 * 100 / 100 = 30.
     */
    private static int computeVisibleRatioFallback(int visibleHeight, int visibleWidth,
            Rect visibleRect, int statusBar) {
        int ratio = 100;

        if (isTopClipped(visibleRect)) {
            ratio = (visibleHeight - visibleRect.top - statusBar) * 100 / visibleHeight;
        } else if (isBottomPartiallyVisible(visibleRect, visibleHeight)) {
            ratio = visibleRect.bottom * 100 / visibleHeight;
        } else if (isRightPartiallyVisible(visibleRect, visibleWidth)) {
            ratio = visibleRect.right * 100 / visibleWidth;
        } else if (isLeftClipped(visibleRect)) {
            ratio = (visibleWidth - visibleRect.left) * 100 / visibleWidth;
        } else {
            if (statusBar > 0) {
                ratio = (visibleHeight - statusBar) * 100 / visibleHeight;
            }
        }

        return ratio;
    }

    /**
     * INVISIBLE and GONE views both count as zero, which makes getVisibleRatio return 0.
     */
    private static int getVisibleHeight(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            return view.getHeight();
        } else {
            return 0;
        }
    }

    private static int getVisibleWidth(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            return view.getWidth();
        } else {
            return 0;
        }
    }

    /**
     * Returns how many pixels of the view's top lie under the status bar. Floating windows, and
     * activities with a showing action bar, get 0. The overlap counts only when the global visible
     * height differs from the view height. Example: statusBarHeight 60 and global top 20 on a
     * clipped view give 40.
     */
    private static int getStatusBarOffset(View v) {
        Activity activity = DialogUtil.getActivity(v.getContext());
        if (activity != null && activity.getWindow().isFloating()) {
            return 0;
        }
        ActionBar actionBar = activity != null ? activity.getActionBar() : null;
        boolean hasActionBar = actionBar != null && actionBar.isShowing();

        int offset = 0;
        if (!hasActionBar) {
            Rect globalRect = new Rect();
            v.getGlobalVisibleRect(globalRect, new Point());
            int top = globalRect.top;
            int topOffset = top < statusBarHeight ? statusBarHeight - top : 0;

            if (globalRect.bottom - top != v.getHeight()) {
                offset = topOffset;
            }
        }
        return offset;
    }

    /**
     * True when no rows remain below the top edge or no columns remain right of the left edge.
     */
    private static boolean isOffScreen(Rect visibleRect) {
        if (visibleRect.bottom <= 0 && visibleRect.top <= 0) {
            return true;
        }

        if (visibleRect.left <= 0 && visibleRect.right <= 0) {
            return true;
        }

        return false;
    }

    private static boolean isTopClipped(Rect visibleRect) {
        if (visibleRect.top > 0) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isLeftClipped(Rect visibleRect) {
        return visibleRect.left > 0;
    }

    private static boolean isBottomPartiallyVisible(Rect visibleRect, int visibleHeight) {
        if (visibleRect.bottom > 0 && visibleRect.bottom < visibleHeight) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isRightPartiallyVisible(Rect visibleRect, int visibleWidth) {
        if (visibleRect.right > 0 && visibleRect.right < visibleWidth) {
            return true;
        } else {
            return false;
        }
    }

}
