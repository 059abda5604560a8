package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reference-counted SQLiteOpenHelper; {@link #close()} only releases one reference via {@link #releaseReference() releaseReference}.
 */

public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The count starts at 0 and only releaseReference changes it. The database closes once a
     * decrement reaches 0 or below: from 2 it takes two releases, from 0 the first release closes
     * it.
     */
    private final AtomicInteger referenceCount = new AtomicInteger();

    /**
     * 数据库引用减一，当引用小于等于0时，调用父类提供的关闭数据库方法。
     */
    public void releaseReference() {
        if (referenceCount.decrementAndGet() <= 0) {
            super.close();
        }
    }

    /**
     * Checks the validity of the table name.
     *
     * @param name name to check.
     * @return true is valid.
     */
    public boolean isValidName(String name) {
        // Accepts lengths 1 to 50 inclusive; the characters themselves are not checked.
        return name != null && name.length() > 0 && name.length() <= 50;
    }

    public BaseDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Create or update tables and indexes for the SQLiteDatabase.
     *
     * @param db 承载表和索引的SQLiteDatabase.
     * @param version new version on upgrade or downgrade, -1 on create.
     */
    protected abstract void applySchema(SQLiteDatabase db, int version);

    /**
     * Does not close the database directly, only releases one reference.
     */
    @Override
    public synchronized void close() {
        // Routes every close() through the counter, so callers sharing the helper do not close the
        // database under each other.
        releaseReference();
    }

    /**
     * To create a scenario, call the applySchema method with version -1.
     *
     * @param db 加载的SQLiteDatabase.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // -1 marks creation, so applySchema can tell it apart from an upgrade or downgrade.
        applySchema(db, -1);
    }

    /**
     * Update scenes from high to low, call applySchema to update the database.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion is ignored in both directions, so applySchema must handle any earlier schema.
        applySchema(db, newVersion);
    }

    /**
     * Update the scene, call applySchema to update the database.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        applySchema(db, newVersion);
    }
}
