/*
 * Builds column layout configurations from fixed lookup tables keyed by a size class of 0, 1 or 2.
 * getColumnPair and getColumnTitle turn a width into 4, 8 or 12 columns using the 520 and 840
 * breakpoints, which the constructor also stores as minBreakpoint and maxBreakpoint. Each config
 * getter pairs the two scaled margins with one entry from a matching First and Second array,
 * indexed by the inherited sizeType field, so that field must already hold 0..2 before any of them
 * runs. createConfigWith instead reads two 22-row tables, and isColumnEnabled tells whether a row
 * index is in range.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

class BreakpointColumnDelegate extends ColumnDelegate {
    /**
     * Maps the size class to its column count for getSizeType: indexes 0, 1 and 2 give 4, 8 and
     * 12, the same counts getColumnPair returns alongside those indexes.
     */
    private static final int[] sizeTypeValues = { 4, 8, 12 };
    /**
     * Every three-entry array from here on is read at the size-class index and its value is passed
     * unchanged into ColumnConfig, negative entries included; the First and Second arrays of one
     * name are always read together with the same index.
     */
    private static final int[] watchFirst = { 4, 6, 8 };
    private static final int[] watchSecond = { 4, 6, 8 };
    private static final int[] tabletFirst = { 2, 3, 4 };
    private static final int[] tabletSecond = { 4, 6, 8 };
    private static final int[] foldFirst = { 2, 3, 4 };
    private static final int[] foldSecond = { 4, 6, 8 };
    private static final int[] phoneFirst = { 4, 6, 8 };
    private static final int[] phoneSecond = { 4, 6, 8 };
    private static final int[] landscapeFirst = { 4, 6, 6 };
    private static final int[] landscapeSecond = { 4, 6, 6 };
    private static final int[] tvFirst = { 4, 6, 8 };
    private static final int[] tvSecond = { 4, 6, 8 };
    private static final int[] padFirst = { 4, 6, 8 };
    private static final int[] padSecond = { 4, 6, 8 };
    private static final int[] compactFirst = { 2, 2, 2 };
    private static final int[] compactSecond = { 4, 6, 6 };
    private static final int[] unfoldedFirst = { 2, 2, 2 };
    private static final int[] unfoldedSecond = { 4, 6, 6 };
    private static final int[] splitFirst = { 4, 6, 10 };
    private static final int[] splitSecond = { 4, 6, 10 };
    private static final int[] carFirst = { -2, 8, 12 };
    private static final int[] carSecond = { -2, 8, 12 };
    private static final int[] fullFirst = { 4, 6, 6 };
    private static final int[] fullSecond = { 4, 6, 6 };
    private static final int[] foldedFirst = { -2, 8, 8 };
    private static final int[] foldedSecond = { -2, 8, 8 };
    private static final int[] wideFirst = { 4, 6, 10 };
    private static final int[] wideSecond = { 4, 6, 10 };
    private static final int[] createFirst = { 4, 6, 8 };
    private static final int[] createSecond = { 4, 6, 8 };
    private static final int[] createFoldFirst = { 4, 6, 6 };
    private static final int[] createFoldSecond = { 4, 6, 6 };
    private static final int[] defaultFirst = { -2, 6, 6 };
    private static final int[] defaultSecond = { -2, 6, 6 };
    /**
     * Twenty-two rows of three values each, addressed as [row][size class] by createConfigWith;
     * withSecondTable has the same row count, so rows 0..21 are valid in both tables and row i of
     * one pairs with row i of the other.
     */
    private static final int[][] withFirstTable = {
        { 4, 6, 8 },
        { 2, 3, 4 },
        { 4, 6, 8 },
        { 4, 6, 8 },
        { 4, 6, 6 },
        { 2, 2, 2 },
        { 4, 6, 6 },
        { -2, 8, 8 },
        { 4, 6, 10 },
        { -2, 8, 12 },
        { 2, 2, 2 },
        { 4, 6, 8 },
        { 4, 4, 5 },
        { 4, 4, 5 },
        { 4, 4, 5 },
        { 4, 4, 5 },
        { 4, 4, 5 },
        { 2, 3, 4 },
        { 4, 6, 8 },
        { -2, 6, 6 },
        { 4, 6, 10 },
        { 4, 6, 6 }
    };
    private static final int[][] withSecondTable = {
        { 4, 6, 8 },
        { 4, 6, 8 },
        { 4, 6, 8 },
        { 4, 6, 8 },
        { 4, 6, 6 },
        { 4, 6, 6 },
        { 4, 6, 6 },
        { -2, 8, 8 },
        { 4, 6, 10 },
        { -2, 8, 12 },
        { 4, 6, 6 },
        { 4, 6, 8 },
        { 4, 4, 5 },
        { 4, 4, 5 },
        { 4, 4, 5 },
        { 4, 4, 5 },
        { 4, 4, 5 },
        { 4, 6, 8 },
        { 4, 6, 8 },
        { -2, 6, 6 },
        { 4, 6, 10 },
        { 4, 6, 6 }
    };
    /**
     * Margins in unscaled units; this class never reassigns them, and they go through scaleValue
     * on every config call, so no scaled value is kept between calls.
     */
    private int sideMargin = 32;
    private int verticalMargin = 16;

    BreakpointColumnDelegate(@NonNull Context context) {
        super(context);
        // These match the thresholds hard-coded in getColumnPair and getColumnTitle; changing one
        // without the others would make the stored breakpoints disagree with the column choice.
        minBreakpoint = 520;
        maxBreakpoint = 840;
    }

    private int scaledVerticalMargin() {
        return scaleValue(verticalMargin);
    }

    private int scaledSideMargin() {
        return scaleValue(sideMargin);
    }

    @Override
    @NonNull
    ColumnConfig getPhoneConfig() {
        // Throws ArrayIndexOutOfBoundsException if the inherited sizeType is outside 0..2; the
        // other config getters index the same way.
        return new ColumnConfig(scaledSideMargin(), scaledVerticalMargin(), phoneFirst[sizeType], phoneSecond[sizeType]);
    }

    @Override
    @NonNull
    ColumnConfig getPadConfig() {
        return new ColumnConfig(scaledSideMargin(), scaledVerticalMargin(), padFirst[sizeType], padSecond[sizeType]);
    }

    @Override
    @NonNull
    ColumnConfig getWatchConfig() {
        return new ColumnConfig(
            scaledSideMargin(),
            scaledVerticalMargin(),
            watchFirst[sizeType],
            watchSecond[sizeType]);
    }

    @Override
    @NonNull
    ColumnConfig getTabletConfig() {
        return new ColumnConfig(
            scaledSideMargin(),
            scaledVerticalMargin(),
            tabletFirst[sizeType],
            tabletSecond[sizeType]);
    }

    @Override
    @NonNull
    ColumnConfig getFoldConfig() {
        return new ColumnConfig(scaledSideMargin(), scaledVerticalMargin(), foldFirst[sizeType], foldSecond[sizeType]);
    }

    @Override
    @NonNull
    ColumnConfig getLandscapeConfig() {
        return new ColumnConfig(
            scaledSideMargin(),
            scaledVerticalMargin(),
            landscapeFirst[sizeType],
            landscapeSecond[sizeType]);
    }

    @Override
    @NonNull
    ColumnConfig getTvConfig() {
        return new ColumnConfig(scaledSideMargin(), scaledVerticalMargin(), tvFirst[sizeType], tvSecond[sizeType]);
    }

    @Override
    @NonNull
    ColumnConfig getCarConfig() {
        return new ColumnConfig(scaledSideMargin(), scaledVerticalMargin(), carFirst[sizeType], carSecond[sizeType]);
    }

    @Override
    @NonNull
    ColumnConfig getFoldedConfig() {
        return new ColumnConfig(
            scaledSideMargin(),
            scaledVerticalMargin(),
            foldedFirst[sizeType],
            foldedSecond[sizeType]);
    }

    @Override
    @NonNull
    ColumnConfig getUnfoldedConfig() {
        return new ColumnConfig(
            scaledSideMargin(),
            scaledVerticalMargin(),
            unfoldedFirst[sizeType],
            unfoldedSecond[sizeType]);
    }

    @Override
    @NonNull
    ColumnConfig getSplitConfig() {
        return new ColumnConfig(
            scaledSideMargin(),
            scaledVerticalMargin(),
            splitFirst[sizeType],
            splitSecond[sizeType]);
    }

    @Override
    @NonNull
    ColumnConfig getFullConfig() {
        return new ColumnConfig(scaledSideMargin(), scaledVerticalMargin(), fullFirst[sizeType], fullSecond[sizeType]);
    }

    @Override
    @NonNull
    ColumnConfig getCompactConfig() {
        return new ColumnConfig(
            scaledSideMargin(),
            scaledVerticalMargin(),
            compactFirst[sizeType],
            compactSecond[sizeType]);
    }

    @Override
    int getSizeType() {
        // Returns the column count for the current size class rather than the index itself, e.g.
        // sizeType 1 gives 8.
        return sizeTypeValues[sizeType];
    }

    @Override
    public Pair<Integer, Integer> getColumnPair(float width) {
        // Computes only a result pair; the local sizeType shadows the field and leaves it
        // unchanged.
        int columns;
        int sizeType;
        // isNearlyEqual lets a width at the breakpoint count as reaching it despite float error;
        // e.g. 840.0 gives (12, 2), 700 gives (8, 1) and 300 gives (4, 0).
        if (width > 840.0F || isNearlyEqual(width, 840.0F)) {
            columns = 12;
            sizeType = 2;
        } else if (width > 520.0F || isNearlyEqual(width, 520.0F)) {
            columns = 8;
            sizeType = 1;
        } else {
            columns = 4;
            sizeType = 0;
        }
        return new Pair<>(columns, sizeType);
    }

    @Override
    public Pair<Integer, String> getColumnTitle(int containerWidth, String[] columnIds, float fontScale) {
        String title;
        int columns;
        // Thresholds are scaled by the given fontScale and compared with >=, without the
        // near-equality test; columnIds needs at least three entries, which are used at indexes 0,
        // 1 and 2 for 4, 8 and 12 columns.
        if (containerWidth >= scaleValue(840, fontScale)) {
            columns = 12;
            title = columnIds[2];
        } else if (containerWidth >= scaleValue(520, fontScale)) {
            columns = 8;
            title = columnIds[1];
        } else {
            columns = 4;
            title = columnIds[0];
        }
        return new Pair<>(columns, title);
    }

    @Override
    @NonNull
    ColumnConfig getDefaultConfig() {
        return new ColumnConfig(
            scaledSideMargin(),
            scaledVerticalMargin(),
            defaultFirst[sizeType],
            defaultSecond[sizeType]);
    }

    @Override
    @NonNull
    ColumnConfig createConfig(int columns, int width, int sizeType) {
        // Looks up with this.sizeType, the field; the columns, width and sizeType arguments are
        // not read. createFoldConfig and createWideConfig do the same.
        return new ColumnConfig(
            scaledSideMargin(),
            scaledVerticalMargin(),
            createFirst[this.sizeType],
            createSecond[this.sizeType]);
    }

    @Override
    @NonNull
    ColumnConfig createFoldConfig(int columns, int width, int sizeType) {
        return new ColumnConfig(
            scaledSideMargin(),
            scaledVerticalMargin(),
            createFoldFirst[this.sizeType],
            createFoldSecond[this.sizeType]);
    }

    @Override
    @NonNull
    ColumnConfig createWideConfig(int columns, int width, int sizeType) {
        return new ColumnConfig(
            scaledSideMargin(),
            scaledVerticalMargin(),
            wideFirst[this.sizeType],
            wideSecond[this.sizeType]);
    }

    @Override
    @NonNull
    ColumnConfig createConfigWith(int rows, @NonNull Pair<Integer, Integer> columnPair, int width, int sizeType, float fontScale) {
        // Here width picks the table row and the sizeType parameter picks the column. Callers
        // should pass width through isColumnEnabled, and sizeType must be 0..2.
        return new ColumnConfig(
            scaledSideMargin(),
            scaledVerticalMargin(),
            withFirstTable[width][sizeType],
            withSecondTable[width][sizeType]);
    }

    // Whether the index can be used as a row of both lookup tables
    @Override
    @NonNull
    boolean isColumnEnabled(int index) {
        if (index < 0) {
            return false;
        }
        if (index >= withFirstTable.length) {
            return false;
        }
        // Both tables have 22 rows, so indexes 0..21 pass and anything else returns false.
        return index < withSecondTable.length;
    }

    @Override
    int computeColumns(int containerWidth, int columnRow, int fontScale) {
        return 0;
    }
}
