package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;

/**
 * The screen's column grid: the screen width less the system content margin on both sides, cut
 * into the configured number of columns (R.integer.gdp_column_count). A span of columns gives a
 * content width.
 */
public class ScreenInfo {
    private int columnSpan;

    private int screenWidth;

    private int columnCount;

    private int margin;

    public ScreenInfo(Context context) {
        this(context, 0);
    }

    public ScreenInfo(Context context, int columnSpan) {
        this.columnSpan = columnSpan;
    }

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    /**
     * Reads the width, column count and margin of the context's current configuration.
     */
    public void refresh(Context context) {
        screenWidth = ScreenUtils.getScreenWidth(context);
        columnCount = ScreenLayoutUtil.getColumnCount(context);
        margin = ScreenUtils.getSystemContentMargin(context);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public float getColumnWidth() {
        return columnCount <= 0 ? 0 : (screenWidth - 2f * margin) / columnCount;
    }

    public int getContentWidth() {
        return (int) (getColumnWidth() * Math.min(columnSpan, columnCount));
    }
}
