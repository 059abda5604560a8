/*
 * Default Record implementation that hands every conversion (ContentValues, compiled statement
 * binding, insert SQL, table schema, cursor filling) to RecordUtils, passing itself as the bean.
 */
package com.huawei.game.dev.gdp.android.sdk.datastorage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.game.dev.gdp.android.sdk.support.RecordUtils;

/**
 * 数据库表记录的基类
 */
public class RecordBean implements Record {
    public static final String TAG = "RecordBean";

    @Override
    public ContentValues toRecord() {
        return RecordUtils.toContentValues(this);
    }

    public void toRecord(SQLiteStatement compiledStatement) {
        RecordUtils.bindStatement(this, compiledStatement);
    }

    @Override
    public String getDefaultTableName() {
        // Uses the runtime class, so a subclass named GameRecord maps to a table named
        // "GameRecord".
        return getClass().getSimpleName();
    }

    public String getInsertSqlStatement(String tableName) {
        return RecordUtils.buildInsertSql(tableName, this);
    }

    @Override
    public String getTableScheme() {
        return RecordUtils.buildTableScheme(this);
    }

    @Override
    public void toBean(Cursor cursor) {
        RecordUtils.fillFromCursor(this, cursor);
    }

    /**
     * 判断字段cut下划线
     *
     * @return 默认返回false
     */
    @Override
    public boolean isFiledCutUnderline() {
        // Subclasses override this to return true when RecordUtils should cut underscores from
        // field names.
        return false;
    }
}
