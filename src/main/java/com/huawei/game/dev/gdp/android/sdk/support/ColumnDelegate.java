/*
 * Base for column layout helpers: it keeps the window width in dp and the display density, sorts
 * that width against two breakpoints into a size type, and scales dp values to pixels. Subclasses
 * set the breakpoints and supply the per-device configurations and column counts. The methods that
 * use the density need a prior updateWidth call with a nonzero density.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

abstract class ColumnDelegate {
    /**
     * Both breakpoints are in dp and stay 0 until a subclass sets them; with both at 0, every
     * width maps to size type 2.
     */
    protected int minBreakpoint;

    protected int maxBreakpoint;

    /**
     * Holds 1 until the first successful updateWidth call.
     */
    protected int sizeType = 1;

    private float widthDp;

    private float scale;

    ColumnDelegate(@NonNull Context context) {
    }

    /**
     * Throws if updateWidth has not yet stored a nonzero density.
     */
    int scaleValue(int value) {
        return this.scaleValue(value, this.scale);
    }

    void updateWidth(int width, float density) {
        // A zero density is ignored, so the previous scale, width and size type are kept.
        if (density != 0.0F) {
            this.scale = density;
            // For example, 1080 px at density 3.0 gives 360 dp; with breakpoints 520 and 840 that
            // is size type 0.
            this.widthDp = (float)width / density;
            this.updateSizeType();
        }

    }

    // 0: below the min breakpoint, 1: between the breakpoints, 2: at or above the max breakpoint
    private void updateSizeType() {
        if (this.widthDp < (float)this.minBreakpoint) {
            this.sizeType = 0;
        } else if (this.widthDp >= (float)this.minBreakpoint && this.widthDp < (float)this.maxBreakpoint) {
            this.sizeType = 1;
        } else {
            this.sizeType = 2;
        }

    }

    int scaleValue(int value, float density) {
        if (density == 0.0F) {
            throw new IllegalStateException("HwColumnDelegate constructor did not call superclass implementation");
        } else {
            // The product is truncated, so 15 at density 2.75 gives 41.25 and then 41.
            return (int)((float)value * density);
        }
    }

    boolean isNearlyEqual(float first, float second) {
        // Treats floats as equal when they differ by less than 1e-6.
        return Math.abs(first - second) < 1.0E-6F;
    }

    abstract ColumnConfig getDefaultConfig();

    abstract ColumnConfig getWatchConfig();

    abstract ColumnConfig getTvConfig();

    abstract ColumnConfig getCarConfig();

    abstract ColumnConfig getPhoneConfig();

    abstract ColumnConfig getPadConfig();

    abstract ColumnConfig getFoldedConfig();

    abstract ColumnConfig getUnfoldedConfig();

    abstract ColumnConfig getTabletConfig();

    abstract ColumnConfig getLandscapeConfig();

    abstract ColumnConfig getSplitConfig();

    abstract ColumnConfig getFullConfig();

    abstract ColumnConfig getFoldConfig();

    abstract ColumnConfig getCompactConfig();

    abstract Pair<Integer, Integer> getColumnPair(float width);

    abstract Pair<Integer, String> getColumnTitle(int index, String[] titles, float width);

    abstract ColumnConfig createConfigWith(int width, @NonNull Pair<Integer, Integer> columnPair, int margin, int gutter, float density);

    abstract ColumnConfig createConfig(int width, int margin, int gutter);

    abstract ColumnConfig createWideConfig(int width, int margin, int gutter);

    abstract ColumnConfig createFoldConfig(int width, int margin, int gutter);

    abstract int getSizeType();

    abstract boolean isColumnEnabled(int type);

    abstract int computeColumns(int width, int margin, int gutter);
}
