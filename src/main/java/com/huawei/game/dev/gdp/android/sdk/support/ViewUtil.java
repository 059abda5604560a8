/*
 * Works out which part of a view is actually visible inside its ancestors, given in the view's own
 * coordinates. It starts with the view's full size, then walks up the parent chain: at each level
 * it maps the rectangle through the child's transform matrix, shifts it by the child's position
 * minus the parent's scroll, and clips it to the parent's size, padding and clip bounds. An offset
 * point follows the same shifts, so the result can be moved back into local coordinates at the
 * end.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtil {
    /**
     * Cached after the first successful reflective lookup; volatile so a value stored on one
     * thread is seen by later calls on others.
     */
    private static volatile Method hasIdentityMatrixMethod;

    private static boolean isIdentityMatrix(View view) {
        // Below API 29, and whenever the reflective call fails, this returns false, so callers
        // always map through getMatrix, which leaves bounds unchanged for an identity matrix.
        if (Build.VERSION.SDK_INT < 29) {
            return false;
        } else {
            if (hasIdentityMatrixMethod == null) {
                try {
                    hasIdentityMatrixMethod = Class.forName("android.view.View").getDeclaredMethod("hasIdentityMatrix");
                } catch (ClassNotFoundException | NoSuchMethodException exception) {
                    Log2.debug("ViewUtil", "reflect error");
                }
            }

            try {
                if (hasIdentityMatrixMethod != null) {
                    Object result = hasIdentityMatrixMethod.invoke(view);
                    if (result instanceof Boolean) {
                        return (Boolean)result;
                    }
                }
            } catch (IllegalAccessException | InvocationTargetException exception) {
                Log2.debug("ViewUtil", "get Matrix error");
            }

            return false;
        }
    }

    public static boolean getLocalVisibleRect(@NonNull View view, Rect rect) {
        Point offset = new Point();
        boolean visible = computeVisibleRect(view, rect, offset);
        if (visible) {
            // Example: a 100x50 view at left 10, top 20 inside an unscrolled, clipping 80x200
            // parent becomes (10,20,110,70), is clipped to (10,20,80,70), and with offset (10,20)
            // ends as (0,0,70,50).
            rect.offset(-offset.x, -offset.y);
        }

        return visible;
    }

    private static boolean computeVisibleRect(View view, Rect rect, Point offset) {
        int width = view.getRight() - view.getLeft();
        int height = view.getBottom() - view.getTop();
        // A view with zero width or height is reported as not visible and the rectangle is left
        // untouched.
        if (width > 0 && height > 0) {
            rect.set(0, 0, width, height);
            if (offset != null) {
                offset.set(-view.getScrollX(), -view.getScrollY());
            }

            // Without a parent, the view's full size is taken as visible.
            return view.getParent() != null ? computeParentVisibleRect(view, view.getParent(), rect, offset) : true;
        } else {
            return false;
        }
    }

    private static boolean computeParentVisibleRect(View view, ViewParent parent, Rect rect, Point offset) {
        RectF bounds = new RectF();
        bounds.set(rect);
        boolean identity = isIdentityMatrix(view);
        if (!identity) {
            view.getMatrix().mapRect(bounds);
        }

        int dx = 0;
        int dy = 0;
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)parent;
            dx = view.getLeft() - group.getScrollX();
            dy = view.getTop() - group.getScrollY();
            bounds.offset((float)dx, (float)dy);
            if (offset != null) {
                if (!identity) {
                    // The offset is a point, so it is mapped through the same matrix as the bounds
                    // to stay aligned with them.
                    float[] points = new float[]{(float)offset.x, (float)offset.y};
                    view.getMatrix().mapPoints(points);
                    offset.x = Math.round(points[0]);
                    offset.y = Math.round(points[1]);
                }

                offset.x += dx;
                offset.y += dy;
            }
        }

        boolean visible = true;
        int parentWidth;
        int parentHeight;
        if (parent instanceof ViewGroup) {
            parentWidth = ((ViewGroup)parent).getRight() - ((ViewGroup)parent).getLeft();
            parentHeight = ((ViewGroup)parent).getBottom() - ((ViewGroup)parent).getTop();
        } else {
            parentHeight = 0;
            parentWidth = 0;
        }

        ViewParent grandParent = parent != null ? parent.getParent() : null;
        // Clip to the parent's size only when the grandparent is absent or clips its children
        if (parent != null && (grandParent == null
                || grandParent instanceof ViewGroup && ((ViewGroup)grandParent).getClipChildren())) {
            visible = bounds.intersect(0.0F, 0.0F, (float)parentWidth, (float)parentHeight);
        }

        if (visible && parent instanceof ViewGroup && ((ViewGroup)parent).getClipToPadding()) {
            ViewGroup group = (ViewGroup)parent;
            // The OR of all four paddings is nonzero whenever any one of them is, so padding
            // clipping is skipped only when all are zero.
            if ((group.getPaddingLeft() | group.getPaddingBottom() | group.getPaddingRight() | group.getPaddingTop()) != 0) {
                visible = bounds.intersect((float)group.getPaddingLeft(), (float)group.getPaddingTop(), (float)(parentWidth - group.getPaddingRight()), (float)(parentHeight - group.getPaddingBottom()));
            }
        }

        if (visible && parent instanceof ViewGroup && ((ViewGroup)parent).getClipBounds() != null) {
            visible = bounds.intersect((float)((ViewGroup)parent).getClipBounds().left, (float)((ViewGroup)parent).getClipBounds().top, (float)((ViewGroup)parent).getClipBounds().right, (float)((ViewGroup)parent).getClipBounds().bottom);
        }

        // Rounding left and top down and right and bottom up keeps every partly covered pixel
        // inside the result.
        rect.set((int)Math.floor((double)bounds.left), (int)Math.floor((double)bounds.top), (int)Math.ceil((double)bounds.right), (int)Math.ceil((double)bounds.bottom));
        // The walk continues upward only while something is still visible; a parent whose own
        // parent is not a ViewGroup hands the rest of the work to that parent's
        // getChildVisibleRect.
        if (visible && parent != null && parent.getParent() != null) {
            if (parent instanceof View && parent.getParent() instanceof ViewGroup) {
                visible = computeParentVisibleRect((View)parent, parent.getParent(), rect, offset);
            } else if (parent instanceof View) {
                visible = parent.getParent().getChildVisibleRect((View)parent, rect, offset);
            }
        }

        return visible;
    }
}
