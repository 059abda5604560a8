/*
 * Base for table accessors: the constructor resolves a shared DbHelper for a DatabaseConfig class,
 * creates a template record of the entity type and wraps both in a DbHandler for subclasses to
 * use. DbHelpers are cached statically per config class, so every accessor built with the same
 * config class shares one helper. Construction runs under a static lock and, if the helper or the
 * template cannot be built, ends in an InitException.
 */
package com.huawei.game.dev.gdp.android.sdk.datastorage.database;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;

import com.huawei.game.dev.gdp.android.sdk.support.DbHandler;
import com.huawei.game.dev.gdp.android.sdk.support.DbHelper;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.RecordUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据库DAO的基类
 */
public abstract class DatabaseAccessor {
    private static final Object daoCacheLock = new Object();

    /**
     * Keyed by config class, so the first accessor for a config creates its helper and all later
     * ones reuse it.
     */
    private static final Map<Class<? extends DatabaseConfig>, DbHelper> daoCache = new ConcurrentHashMap<>();

    /**
     * Marked non-null but set to null when buildDbHelper fails; buildRecord then throws, so a
     * built accessor never holds a null helper.
     */
    @NonNull
    private DbHelper daoHelper;

    /**
     * Bound to the table named by the template's getDefaultTableName.
     */
    @NonNull
    protected DbHandler tableHelper;

    private Record recordTemplate = null;

    /**
     * AbsDataDAO
     *
     * @param context 上下文
     * @param config DatabaseConfig
     * @param entityType record类
     */
    public DatabaseAccessor(Context context, Class<? extends DatabaseConfig> config,
        Class<? extends Record> entityType) {
        // The containsKey-then-put in buildDbHelper is not atomic by itself; the lock stops two
        // accessors from creating separate helpers for one config. The order matters: buildRecord
        // checks daoHelper, and the handler takes its table name from the template.
        synchronized (daoCacheLock) {
            daoHelper = buildDbHelper(context, config);
            recordTemplate = buildRecord(entityType);
            tableHelper = buildDbHanler(recordTemplate);
        }
    }

    private DbHelper buildDbHelper(Context context, Class<? extends DatabaseConfig> config) {
        try {
            if (daoCache.containsKey(config)) {
                return daoCache.get(config);
            }

            // The config class must declare a constructor that takes exactly a Context; any other
            // signature ends in NoSuchMethodException.
            Constructor<? extends DatabaseConfig> constructor = config.getDeclaredConstructor(Context.class);
            DatabaseConfig dbConfig = constructor.newInstance(context);
            DbHelper helper = new DbHelper(context, dbConfig);
            daoCache.put(config, helper);
            return helper;
        }
        catch (NoSuchMethodException e) {
            // Each reflection or SQLite failure is only logged and null is returned, which
            // buildRecord turns into an InitException.
            Log2.debug("AbsDataDAO", "database failed:NoSuchMethodException");
        }
        catch (IllegalAccessException e) {
            Log2.debug("AbsDataDAO", "database failed:IllegalAccessException");
        }
        catch (InstantiationException e) {
            Log2.debug("AbsDataDAO", "database failed:InstantiationException");
        }
        catch (InvocationTargetException e) {
            Log2.debug("AbsDataDAO", "database failed:InvocationTargetException");
        }
        catch (SQLiteException e) {
            Log2.debug("AbsDataDAO", "database failed:SQLiteException");
        }
        return null;
    }

    private Record buildRecord(Class<? extends Record> entityType) {
        // When daoHelper is null no record is created, so a helper failure and a record-creation
        // failure both surface as the same InitException.
        Record template = null;
        if (daoHelper != null) {
            template = RecordUtils.createRecord(entityType);
        }
        if (template == null) {
            throw new InitException("init table failed");
        }
        return template;
    }

    private DbHandler buildDbHanler(Record template) {
        DbHandler handler = new DbHandler(daoHelper, template.getDefaultTableName());
        return handler;
    }

    /**
     * Unchecked, so subclass constructors need not declare it.
     */
    public static class InitException extends RuntimeException {
        public InitException(String msg) {
            super(msg);
        }
    }
}
