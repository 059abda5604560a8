package com.huawei.game.dev.gdp.android.sdk.datastorage.database;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A bean stored as one row of its table.
 */
public interface Record {
    ContentValues toRecord();

    String getDefaultTableName();

    String getTableScheme();

    void toBean(Cursor cursor);

    /**
     * True when a field's trailing underscore is left out of its column name.
     */
    boolean isFiledCutUnderline();
}
