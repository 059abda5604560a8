/*
 * Creates and migrates SQLite tables described by a DatabaseConfig. In applySchema, all the work
 * runs inside one transaction. For each configured Record class, a missing table is created. An
 * existing table is renamed to _temp_<name>, recreated from the record's schema, refilled from the
 * temp copy, and the temp table is then dropped. Afterwards, any existing table named in the
 * config's field names is dropped. Every statement goes through the database field, which the
 * constructor and applySchema set.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.datastorage.database.DatabaseConfig;
import com.huawei.game.dev.gdp.android.sdk.datastorage.database.Record;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DbHelper extends BaseDatabaseHelper {
    private SQLiteDatabase database;

    /**
     * Builds the SELECT list used to copy old rows into the new table, following the new table's
     * column order. A column the old table lacks becomes an empty string literal, so the list has
     * one entry per current column. Example: now {_id,name,age} and old {_id,name} give
     * _id,name,"". Returns null when either array is null or the current array is empty.
     */
    private String buildColumnList(String[] columnsNow, String[] columnsOld) {
        StringBuilder buffer = new StringBuilder();
        List<String> oldColumnList = new ArrayList<>();
        if (columnsOld != null) {
            oldColumnList = Arrays.asList(columnsOld);
        }
        if (columnsNow == null || columnsNow.length <= 0 || columnsOld == null) {
            return null;
        }
        for (int i = 0; i < columnsNow.length; i++) {
            String column = columnsNow[i];
            if (!oldColumnList.contains(column)) {
                column = "\"\"";
            }
            buffer.append(column);
            if (i != columnsNow.length - 1) {
                buffer.append(',');
            }
        }

        return buffer.toString();

    }

    private DatabaseConfig config;


    /**
     * Treats every name from config.getFieldNames as an obsolete table. Empty names are only
     * logged, and names with no matching table are skipped.
     */
    private void dropUnusedTables() {
        List<String> fieldNames = config.getFieldNames();
        if (fieldNames == null) {
            return;
        }

        for (String fieldName : fieldNames) {
            if (TextUtils.isEmpty(fieldName)) {
                Log2.debug("DbHelper", "error tableName");
            } else if (isTableExist(fieldName)) {
                Log2.warn("DbHelper", "DbHelper drop unused table " + fieldName);
                dropTable(fieldName);
            }
        }

    }

    /**
     * A record instance supplies each table's name and CREATE statement, and classes for which
     * RecordUtils returns null are skipped. For an existing table the steps run in a fixed order.
     * The rename frees the name for the new schema. The copy needs both tables to be present. The
     * temp table is dropped only after the copy succeeds.
     */
    private void createOrUpgradeTables() throws SQLException {
        // init local database tables
        List<Class<? extends Record>> list = config.getEntityClasses();
        Record record;
        for (Class<? extends Record> entityClass : list) {
            record = RecordUtils.createRecord(entityClass);
            if (record == null) {
                continue;
            }
            String tableName = record.getDefaultTableName();

            if (isTableExist(tableName)) {
                // rename tableName to _temp_ + tableName
                renameToTemp(tableName);
                Log2.verbose("DbHelper",
                               "DbHelpertableName exist moidfy table " + tableName + " successfully.");
                // recreate tableName and move data from the temp table
                try {
                    createTable(record);
                    copyDataToTable(tableName);
                    Log2.warn("DbHelper",
                                "DbHelper insert data to table " + tableName + " successfully.");
                    // drop _temp_ + tableName
                    dropTempTable(tableName);
                    Log2.warn("DbHelper",
                                "DbHelperdrop table _temp_" + tableName + " successfully.");
                } catch (SQLException e) {
                    // A failure ends the loop, so later entity classes are not processed, and the
                    // exception propagates up to applySchema.
                    throw new SQLException("initTablesEx SQLException");
                }

            } else {
                Log2.verbose("DbHelper", "DbHelper create table " + tableName);
                try {
                    createTable(record);
                } catch (SQLException e) {
                    throw new SQLException("initTablesEx SQLException");
                }
            }
        }

    }

    /**
     * Tables are created or upgraded before obsolete ones are dropped, all on the database field
     * set by the caller.
     */
    public void initTables() throws SQLException {
        Log2.verbose("DbHelper", " initTables begin ");
        createOrUpgradeTables();

        // drop unused tables
        dropUnusedTables();

        Log2.verbose("DbHelper", " initTables end ");

    }

    /**
     * Assigns db to the field first, because every helper method executes SQL through that field.
     * Any exception is logged and not rethrown. setTransactionSuccessful is then skipped, so
     * endTransaction rolls back every table change and the version stays as it was. A version of
     * -1 leaves the stored version untouched.
     */
    @Override
    protected void applySchema(SQLiteDatabase db, int version) {

        Log2.warn("DbHelper", "initDb:" + config.getTableName());
        try {
            database = db;
            db.beginTransaction();
            initTables();

            if (version != -1) {
                db.setVersion(version);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log2.debug("DbHelper", " initTables error. ");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * config.getTableName() is passed to the base helper as the database name. The writable
     * database is opened here and kept for all later statements.
     */
    public DbHelper(Context context, DatabaseConfig config) {
        super(context, config.getTableName(), null, config.getVersion());
        this.config = config;
        database = getWritableDatabase();
    }

    /**
     * Table names cannot be bound as parameters, so they are checked with isValidName before being
     * concatenated into SQL. An invalid name throws a bare SQLException.
     */
    public void dropTable(String tableName) throws SQLException {
        if (!isValidName(tableName)) {
            throw new SQLException();
        }
        String s = " DROP TABLE " + tableName;
        executeSql(s);
    }

    /**
     * Drops the temporary copy of a table.
     *
     * @param name table name without the _temp_ prefix
     * @throws SQLException if the table cannot be dropped
     */
    public void dropTempTable(String name) throws SQLException {
        String tempTableName = "_temp_" + name;
        dropTable(tempTableName);
    }

    /**
     * Logs a failure and rethrows it as a new SQLException with a fixed message.
     */
    public void executeSql(String sql) throws SQLException {
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            Log2.debug("DbHelper", " executeSQL error ");
            throw new SQLException("DbHelper executeSQL error ");
        }
    }

    public void createTable(Record record) {
        String sql = record.getTableScheme();
        executeSql(sql);
    }

    /**
     * Copies the rows of the temporary table into the table of the given name.
     *
     * @param name table name without the _temp_ prefix
     * @throws SQLException if the data cannot be copied
     */
    private void copyDataToTable(String name) throws SQLException {
        // The INSERT has no column list, so values match the new table's columns by position. For
        // example: INSERT INTO t SELECT _id,name,"" FROM _temp_t.
        String sql = " INSERT INTO " + name + " SELECT ";
        String[] columnName;
        try {
            columnName = getColumnNames(name);
        } catch (SQLException e) {
            throw new SQLException("insertData SQLException");
        }

        String[] columnName_temp;
        try {
            columnName_temp = getColumnNames("_temp_" + name);
        } catch (SQLException e) {
            throw new SQLException("DbHelper insertData mDbHelper.getColumnNames error ");
        }

        // columns missing in the temp table are filled with empty strings
        String sInsertColumns = buildColumnList(columnName, columnName_temp);
        if (sInsertColumns == null) {
            throw new NullPointerException("DbHelper insertData sInsertColumns is null. [tableName="
                                           + name + "]");
        }

        sql = sql + sInsertColumns + " FROM " + "_temp_" + name;
        try {
            executeSql(sql);
        } catch (SQLException e) {
            throw new SQLException("DbHelper insertData mDbHelper.executeSQL error");
        }
    }

    public String[] getColumnNames(String tableName) throws SQLException {
        if (!isValidName(tableName)) {
            throw new SQLException();
        }

        // The column names come from the cursor's metadata, so they are available even when the
        // table has no rows. The ORDER BY needs the table to have an _id column.
        String sql = " select * from " + tableName + " order by _id asc LIMIT 1";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            cursor.moveToNext();
            return cursor.getColumnNames();
        } catch (SQLException e) {
            Log2.debug("DbHelper", "DbHelper getColumnNames error [" + "] ");
            throw new SQLException("getColumnNames error [" + "]");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Looks the name up in sqlite_master, bound as a parameter and trimmed. A count above zero
     * means the table exists.
     */
    public boolean isTableExist(String tableName) throws SQLException {
        if (!isValidName(tableName)) {
            throw new SQLException();
        }

        if (tableName == null) {
            return false;
        }
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = database.rawQuery(
                "select count(1) as c from sqlite_master where type ='table' and name = ?",
                new String[] {tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (SQLException e) {
            throw new SQLException("isTableExist SQLException");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Keeps the data under _temp_<name> so that copyDataToTable can read it after the table is
     * recreated.
     */
    public void renameToTemp(String tableName) throws SQLException {
        if (!isValidName(tableName)) {
            throw new SQLException();
        }

        try {
            String sql = " ALTER TABLE " + tableName + " RENAME TO _temp_" + tableName;
            database.execSQL(sql);
        } catch (SQLException e) {
            Log2.debug("DbHelper", "alter table error!");
            throw new SQLException("alter table error!");
        }
    }
}
