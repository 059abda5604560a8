/*
 * Abstract grid measurer that shares column width, gutter, gravity, counts, total width and margin
 * in protected fields. Subclasses implement the column, span and size measuring from these fields.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Measures a grid of columns separated by gutters inside two margins.
 */
abstract class BaseGridLayout {
    protected float columnWidth;

    protected int gutter;

    protected int gravity;

    protected int columnCount;

    protected int totalWidth;

    protected int margin;

    protected int widthColumns;

    protected int heightColumns;

    protected boolean adjustSpace;

    public abstract float measureSpan(int totalColumn);

    public abstract int getMeasuredWidth();

    public abstract int getMeasuredHeight();

    public abstract int getItemWidth();

    public abstract void measureColumns();
}
