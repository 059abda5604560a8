package com.huawei.game.dev.gdp.android.sdk.datastorage.database;

import android.content.Context;

import com.huawei.game.dev.gdp.android.sdk.datastorage.database.impl.process.ProcessRegistry;
import com.huawei.game.dev.gdp.android.sdk.support.Marker;

import java.util.List;

/**
 * 数据库基本配置类
 */
public abstract class DatabaseConfig {

    /**
     * DatabaseConfig
     *
     * @param context 上下文
     */
    public DatabaseConfig(Context context) {}

    /**
     * 获取数据库版本号
     *
     * @return 数据库版本
     */
    public abstract int getVersion();

    /**
     * 获取数据库表名
     *
     * @return 数据库表名
     */
    public abstract String getTableName();

    /**
     * 获取record类
     *
     * @return 该数据库的所有record类
     */
    public abstract List<Class<? extends Record>> getEntityClasses();

    /**
     * 获取字段名
     *
     * @return 当前table的字段名
     */
    public abstract List<String> getFieldNames();

    /**
     * 注册字段处理器
     *
     * @param type type
     * @param processor processor
     */
    public static void registerProcess(Class type, Marker processor) {
        // A later registration for the same class replaces the earlier processor, including the
        // built-in Enum.class entry.
        ProcessRegistry.enumProcessors.put(type, processor);
    }
}
