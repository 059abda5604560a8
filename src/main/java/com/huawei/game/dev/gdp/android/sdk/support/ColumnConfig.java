package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Margins and the two column values of one column layout.
 */
class ColumnConfig {
    private final int sideMargin;

    private final int verticalMargin;

    private final int first;

    private final int second;

    ColumnConfig(int sideMargin, int verticalMargin, int first, int second) {
        this.sideMargin = sideMargin;
        this.verticalMargin = verticalMargin;
        this.first = first;
        this.second = second;
    }
}
