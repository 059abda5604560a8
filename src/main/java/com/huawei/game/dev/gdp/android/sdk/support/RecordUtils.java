/*
 * Persists plain bean objects through SQLite by reflection. columns lists the storable fields and
 * columnName maps each one to a column; the other methods turn those fields into a CREATE TABLE
 * statement, an INSERT with its bound values or ContentValues, or fill them from a Cursor row. All
 * skip the _id column except the schema, which declares it as the autoincrement key.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;

import com.huawei.game.dev.gdp.android.sdk.datastorage.database.Record;
import com.huawei.game.dev.gdp.android.sdk.datastorage.database.impl.process.ProcessRegistry;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps a record bean's fields to the columns of its table. A field is stored when its type has a
 * processor in {@link ProcessRegistry} (strings, numbers, booleans, enums); every table also has an
 * {@code _id} key.
 */
public final class RecordUtils {
    private static final String ID = "_id";

    private RecordUtils() {
    }

    /**
     * Null when the type cannot be built with a no-argument constructor or does not implement
     * Record.
     */
    public static Record createRecord(Class<?> type) {
        Object record = newInstance(type);
        return record instanceof Record ? (Record) record : null;
    }

    public static <T> T newInstance(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Log2.debug("RecordUtils", "newInstance failed: " + type.getName());
            return null;
        }
    }

    public static ContentValues toContentValues(Object bean) {
        ContentValues values = new ContentValues();
        for (Field field : columns(bean)) {
            Object value = read(field, bean);
            String column = columnName(bean, field);
            // Null fields are left out of the values entirely, and _id is never written, so the
            // database assigns it.
            if (value == null || ID.equals(column)) {
                continue;
            }
            if (value instanceof Boolean) {
                values.put(column, (Boolean) value ? 1 : 0);
            } else if (value instanceof Float) {
                values.put(column, (Float) value);
            } else if (value instanceof Number) {
                // Other numbers are stored as long, e.g. Integer 5 becomes 5L; booleans are stored
                // as 1 or 0, and enums as their constant name.
                values.put(column, ((Number) value).longValue());
            } else {
                values.put(column, value instanceof Enum ? ((Enum<?>) value).name() : String.valueOf(value));
            }
        }
        return values;
    }

    public static String buildInsertSql(String tableName, Object bean) {
        List<String> names = new ArrayList<>();
        for (Field field : columns(bean)) {
            names.add(columnName(bean, field));
        }
        // The bean's own _id field, if it has one, gets no placeholder; e.g. fields _id, name and
        // count give INSERT INTO t (name,count) VALUES (?,?).
        names.remove(ID);
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        return "INSERT INTO " + tableName + " (" + String.join(",", names) + ") VALUES (" + marks + ")";
    }

    /**
     * Binds the bean's values in the order of {@link #buildInsertSql}.
     */
    public static void bindStatement(Object bean, SQLiteStatement statement) {
        // SQLite bind indexes start at 1; the loop must walk columns in the same order and skip
        // _id exactly as buildInsertSql does, or values land in the wrong columns.
        int index = 1;
        for (Field field : columns(bean)) {
            if (ID.equals(columnName(bean, field))) {
                continue;
            }
            Object value = read(field, bean);
            // A null field is bound as SQL NULL, which keeps the later indexes aligned; enums go
            // in by name.
            DatabaseUtils.bindObjectToProgram(statement, index++,
                value instanceof Enum ? ((Enum<?>) value).name() : value);
        }
    }

    public static String buildTableScheme(Object bean) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
            .append(((Record) bean).getDefaultTableName()).append(" (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(bean)) {
            String column = columnName(bean, field);
            if (ID.equals(column)) {
                continue;
            }
            Class<?> type = field.getType();
            // Floats become REAL, strings and enums TEXT, and everything else, including booleans
            // and longs, INTEGER; e.g. a String name and an int count give (_id INTEGER PRIMARY
            // KEY AUTOINCREMENT, name TEXT, count INTEGER).
            String sqlType = type == float.class || type == Float.class ? "REAL"
                : type == String.class || type.isEnum() ? "TEXT" : "INTEGER";
            sql.append(", ").append(column).append(' ').append(sqlType);
        }
        return sql.append(')').toString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void fillFromCursor(Object bean, Cursor cursor) {
        for (Field field : columns(bean)) {
            int index = cursor.getColumnIndex(columnName(bean, field));
            // A column absent from the query, or NULL in this row, leaves the field at its current
            // value.
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> type = field.getType();
            Object value;
            if (type == String.class) {
                value = cursor.getString(index);
            } else if (type == int.class || type == Integer.class) {
                value = cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else if (type == float.class || type == Float.class) {
                value = cursor.getFloat(index);
            } else if (type == boolean.class || type == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else {
                // Remaining types are taken as enums stored by name; Enum.valueOf throws
                // IllegalArgumentException for a name the enum lacks.
                value = Enum.valueOf((Class<Enum>) type, cursor.getString(index));
            }
            try {
                field.setAccessible(true);
                field.set(bean, value);
            } catch (IllegalAccessException e) {
                Log2.debug("RecordUtils", "fill field failed: " + field.getName());
            }
        }
    }

    private static List<Field> columns(Object bean) {
        List<Field> fields = new ArrayList<>();
        // Walks from the bean's class up to Object, so inherited fields become columns too, with
        // subclass fields listed first.
        for (Class<?> type = bean.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                Class<?> fieldType = field.getType();
                // A field is kept only if its type has a registered processor, or if it is an enum
                // and a processor is registered for Enum.class.
                if (ProcessRegistry.processors.containsKey(fieldType)
                    || fieldType.isEnum() && ProcessRegistry.enumProcessors.containsKey(Enum.class)) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String columnName(Object bean, Field field) {
        String name = field.getName();
        // With isFiledCutUnderline true, one trailing underscore is dropped, e.g. field count_
        // maps to column count and _id_ to the _id key.
        if (((Record) bean).isFiledCutUnderline() && name.endsWith("_")) {
            return name.substring(0, name.length() - 1);
        }
        return name;
    }

    private static Object read(Field field, Object bean) {
        try {
            field.setAccessible(true);
            return field.get(bean);
        } catch (IllegalAccessException e) {
            // An unreadable field reads as null, so toContentValues skips it and bindStatement
            // binds NULL.
            return null;
        }
    }
}
