/*
 * Wraps one table of a SQLiteOpenHelper database for updating, inserting and listing Record
 * objects. Records are converted with Record.toRecord on the way in and Record.toBean on the way
 * out. Each operation opens the writable database from the helper and swallows SQLiteException and
 * IllegalStateException after a debug log. It then returns a neutral value: 0 rows for update, -1
 * for insert, or an empty list for queries.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.game.dev.gdp.android.sdk.datastorage.database.Record;

import java.util.ArrayList;
import java.util.List;

public class DbHandler {
    private static final String TAG = "DBHandler";

    private SQLiteOpenHelper dbHelper;
    private String tableName;

    public int update(Record record, String whereClause, String[] whereArgs) {
        int result = 0;
        try {
            result = dbHelper.getWritableDatabase().update(tableName, record.toRecord(), whereClause, whereArgs);
        } catch (SQLiteException e) {
            Log2.debug(TAG, "update ex : SQLiteException");
        } catch (IllegalStateException e) {
            Log2.debug(TAG, "update ex: IllegalStateException");
        }
        return result;
    }

    public long insert(Record record) {
        long result = -1;
        try {
            ContentValues contentValues = record.toRecord();
            // insertOrThrow raises SQLiteException when the insert fails, and the catch below
            // turns that into the -1 result.
            result = dbHelper.getWritableDatabase().insertOrThrow(tableName, null, contentValues);
        } catch (SQLiteException e) {
            Log2.debug(TAG, "insert ex : SQLiteException");
        } catch (IllegalStateException e) {
            Log2.debug(TAG, "insert ex : IllegalStateException");
        }
        return result;
    }

    /**
     * Selects all columns and returns null when the database call throws, which queryList treats
     * as no rows.
     */
    private Cursor query(String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        Cursor cursor = null;
        try {
            cursor = dbHelper.getWritableDatabase()
                .query(tableName, new String[] {"*"}, selection, selectionArgs, groupBy, having, orderBy);
        } catch (SQLiteException e) {
            Log2.debug(TAG, "query ex :SQLiteException");
        } catch (IllegalStateException e) {
            Log2.debug(TAG, "query ex: IllegalStateException");
        }
        return cursor;
    }

    /**
     * Builds one new classType instance per cursor row with RecordUtils.newInstance and fills it
     * with toBean. A row whose instance comes back null is skipped, so the list can be shorter
     * than the row count.
     */
    public <T extends Record> List<T> queryList(
        Class<T> classType, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        List<T> resultTKList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = query(selection, selectionArgs, groupBy, having, orderBy);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    T recordObject = RecordUtils.newInstance(classType);
                    if (recordObject != null) {
                        recordObject.toBean(cursor);
                        resultTKList.add(recordObject);
                    }
                }
            }
        } finally {
            // Closing in finally releases the cursor even when toBean or moveToNext throws.
            closeCursor(cursor);
        }
        return resultTKList;
    }

    private void closeCursor(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        try {
            cursor.close();
        } catch (IllegalStateException e) {
            Log2.error(TAG, "closeCursor ex:", e);
        }
    }

    public DbHandler(SQLiteOpenHelper dbHelper, String tableName) {
        this.dbHelper = dbHelper;
        this.tableName = tableName;
    }
}
