/*
 * Converts JSON text into typed Java values. getObject parses the top-level value and hands it to
 * fromValue, which recurses: scalars are coerced, arrays and objects become ArrayList and HashMap
 * typed by the declared generic argument, and other classes are built by their no-argument
 * constructor and filled field by field, with keyOf naming each key. getMap is a separate flat
 * path that keeps values as text.
 */
package com.huawei.game.common.utils;

import com.huawei.game.common.annotation.Field;
import com.huawei.game.common.annotation.Result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON into objects: each field is filled from the key its @Result (or else @Field) names.
 * Returns null when the text is not JSON of that shape.
 */
public class JsonDecodeUtils {
    public static final String TAG = "JsonDecodeUtils";

    /**
     * Every exception from the recursion ends here as a logged null, such as a ClassCastException
     * when the JSON shape does not match the type or a NumberFormatException from numeric text.
     */
    public static <T> T getObject(String json, Class<T> type) {
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        try {
            return type.cast(fromValue(new JSONTokener(json).nextValue(), type));
        } catch (ReflectiveOperationException | JSONException | RuntimeException e) {
            LogUtil.e(TAG, "decode json failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Only the top level is read: nested objects and arrays come back as their JSON text, other
     * values through String.valueOf, and JSON null as null. Text that does not parse as an object
     * yields an empty map, not null.
     */
    public static Map<String, String> getMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.isNull(key) ? null : String.valueOf(object.get(key)));
            }
        } catch (JSONException | RuntimeException e) {
            LogUtil.e(TAG, "decode json map failed: " + e.getMessage());
        }
        return map;
    }

    static Object fromValue(Object value, Type type) throws ReflectiveOperationException, JSONException {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
            : (Class<?>) type;
        if (raw == String.class) {
            return String.valueOf(value);
        }
        // Numbers are narrowed through intValue, so 3.9 becomes 3; text is parsed, so "42" works
        // but "4.2" throws. Long and double behave the same way.
        if (raw == int.class || raw == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
        }
        if (raw == long.class || raw == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
        }
        if (raw == double.class || raw == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue()
                : Double.parseDouble(String.valueOf(value));
        }
        // Other values go through parseBoolean, so only the text true, in any case, yields true; 1
        // yields false.
        if (raw == boolean.class || raw == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.parseBoolean(String.valueOf(value));
        }
        if (raw == Object.class) {
            return value;
        }
        // A List with no type argument keeps its elements as raw org.json values.
        if (List.class.isAssignableFrom(raw)) {
            Type item = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0]
                : Object.class;
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromValue(array.get(i), item));
            }
            return list;
        }
        if (Map.class.isAssignableFrom(raw)) {
            Type item = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[1]
                : Object.class;
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromValue(object.get(key), item));
            }
            return map;
        }
        // Beans need a no-argument constructor, and setAccessible lets a private one be used; a
        // value that is not a JSON object fails this cast.
        JSONObject object = (JSONObject) value;
        Constructor<?> constructor = raw.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object result = constructor.newInstance();
        // Superclass fields are filled too; a field with no key, a static field, or one whose key
        // is absent from the JSON keeps the constructor's value.
        for (Class<?> cls = raw; cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (java.lang.reflect.Field field : cls.getDeclaredFields()) {
                String key = keyOf(field);
                if (key == null || !object.has(key) || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object fieldValue = fromValue(object.get(key), field.getGenericType());
                // JSON null cannot go into a primitive, so "count": null leaves an int at 0, while
                // reference fields are set to null.
                if (fieldValue != null || !field.getType().isPrimitive()) {
                    field.set(result, fieldValue);
                }
            }
        }
        return result;
    }

    private static String keyOf(java.lang.reflect.Field field) {
        Result result = field.getAnnotation(Result.class);
        if (result != null) {
            return result.value();
        }
        Field key = field.getAnnotation(Field.class);
        return key == null ? null : key.value();
    }
}
