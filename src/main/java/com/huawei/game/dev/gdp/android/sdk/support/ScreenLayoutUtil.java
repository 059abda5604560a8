/*
 * Static helpers that read the grid column count from resources and work out screen, content and
 * column widths. Each width call builds and refreshes a new ScreenInfo.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;

import com.huawei.game.dev.gdp.android.sdk.R;

/**
 * 屏幕布局工具类，用于根据screen配置信息动态适配布局。
 *
 */
public class ScreenLayoutUtil {
    /**
     * 获取列数
     *
     * @param mContext：context
     * @return 列数
     */
    public static int getColumnCount(Context mContext) {
        if (mContext == null) {
            return 4;
        }

        return mContext.getResources().getInteger(R.integer.gdp_column_count);
    }

    /**
     * 获取宽度
     *
     * @param mContext：context
     * @return 屏幕宽
     */
    public static float getScreenWidth(Context mContext) {
        // Nothing is cached between calls; each call builds and refreshes a new ScreenInfo.
        ScreenInfo screenInfo = new ScreenInfo(mContext);
        screenInfo.refresh(mContext);

        return screenInfo.getScreenWidth();
    }

    /**
     * 从屏幕中间区域显示的内容根据不同的列数展示不同的宽度
     *
     * @param mContext：     应用context
     * @param midPageColumn: 中间展示内容占的列数
     * @return midPageColumn列时中间页面的内容宽度
     */
    public static int getContentWidth(Context mContext, int midPageColumn) {
        if (mContext == null) {
            return 0;
        }
        ScreenInfo screenInfo = new ScreenInfo(mContext, 0);
        screenInfo.setColumnSpan(midPageColumn);
        screenInfo.refresh(mContext);

        // Above 4 columns, ScreenInfo's content width for midPageColumn is used. At 4 or fewer,
        // midPageColumn is ignored and the width is the screen width minus
        // ScreenUtils.getMaxPaddingStart and getMarginWithInset.
        return screenInfo.getColumnCount() > 4 ? screenInfo.getContentWidth() : ScreenUtils.getScreenWidth(mContext)
                - ScreenUtils.getMaxPaddingStart(mContext) - ScreenUtils.getMarginWithInset(mContext);
    }

    /**
     * 获取每一列的宽度
     *
     * @param mContext      application context
     * @param sectionColumn 展示列数
     * @return 展示每一列的宽度
     */
    public static float getDisplayDensity(Context mContext, int sectionColumn) {
        // Returns ScreenInfo's column width for a layout built with sectionColumn, not a density
        // value.
        ScreenInfo screenInfo = new ScreenInfo(mContext, sectionColumn);
        screenInfo.refresh(mContext);
        return screenInfo.getColumnWidth();
    }
}
