/*
 * Computes a grid's column width and its measured width and height from the inherited layout
 * fields: totalWidth, margin, gutter, columnCount, widthColumns, heightColumns, gravity and
 * adjustSpace. measureColumns must run first, because the width, height and item-width getters
 * only return what it stored.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.util.Log;
import android.view.ViewGroup;

/**
 * 列数固定的GridLayout测量工具类
 *
 */
class GridLayoutHelper extends BaseGridLayout {
    private static final String logTag = "e";

    private int measuredWidth;

    private int measuredHeight;

    private int spanWidth;

    @Override
    public final float measureSpan(int totalColumn) {
        // Width of n adjacent columns plus the n-1 gutters between them. For example, columnWidth
        // 80, gutter 16 and n 3 give 80*3 + 16*2 = 272.
        return columnWidth * totalColumn + gutter * (totalColumn - 1);
    }

    @Override
    public final int getMeasuredWidth() {
        return measuredWidth;
    }

    /**
     * 计算需要额外加的空间，取决于对齐方式和总列数
     */
    private int getExtraSpace(boolean needAdjustWidth) {
        if (!adjustSpace) {
            return 0;
        }

        int space = 0;
        // Adds two gutters in two cases: for gravity 1 or 17 only with 4 columns and only for
        // width, and for gravity 19 with 8 or 12 columns on both axes. Other gravities get no
        // extra space.
        switch (gravity) {
            case 1:
            case 17:
                if (columnCount == 4 && needAdjustWidth) {
                    space = 2 * gutter;
                }
                break;
            case 19:
                if (columnCount == 8 || columnCount == 12) {
                    space = 2 * gutter;
                }
                break;
        }
        return space;
    }

    @Override
    public int getMeasuredHeight() {
        return measuredHeight;
    }

    @Override
    public int getItemWidth() {
        return measuredWidth;
    }


    @Override
    public void measureColumns() {
        if (columnCount == 0) {
            Log.e(logTag, "total column is 0");
            return;
        }

        // Removes both margins and all gutters, then divides by the column count in float. For
        // example, totalWidth 360, margin 24, gutter 12 and 4 columns give (360-48-36)/4 = 69.0.
        columnWidth =
                ((totalWidth - margin * 2 - gutter * (columnCount - 1)) / (columnCount * 1.0f));

        // Rounds the span of all columns to the nearest int. With the example above, 4*69 + 3*12 =
        // 312.
        spanWidth = (int) (measureSpan(columnCount) + 0.5f);

        if (widthColumns == ViewGroup.LayoutParams.WRAP_CONTENT) {
            measuredWidth = spanWidth + margin * 2;
        } else {
            measuredWidth = (int) (measureSpan(widthColumns) + getExtraSpace(true) + 0.5f);
        }

        if (heightColumns == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // In wrap-content mode the height uses the same full span plus margins as the width,
            // so the result is square.
            measuredHeight = spanWidth + margin * 2;
        } else {
            measuredHeight = (int) (measureSpan(heightColumns) + getExtraSpace(false) + 0.5f);
        }

    }
}
