/*
 * Turns Java objects into org.json values: toJson asks toValue for the tree and stringifies it,
 * while toValue recurses so that every nested value is converted the same way. Only @Field keys
 * are read here, never @Result.
 */
package com.huawei.game.common.utils;

import com.huawei.game.common.annotation.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * Writes objects as JSON: maps, collections and arrays as they are, other objects by the fields
 * that carry @Field, under its key.
 */
public class JsonEncodeUtils {
    public static final String TAG = "JsonEncodeUtils";

    /**
     * String.valueOf renders the tree, so a top-level null gives the text null and a top-level
     * string comes back unquoted. Reflection or JSON errors give a logged null.
     */
    public static String toJson(Object object) {
        try {
            return String.valueOf(toValue(object));
        } catch (JSONException | IllegalAccessException e) {
            LogUtil.e(TAG, "encode json failed: " + e.getMessage());
            return null;
        }
    }

    static Object toValue(Object object) throws JSONException, IllegalAccessException {
        // JSONObject.NULL is used instead of Java null so that a null map value or array item is
        // still written out.
        if (object == null) {
            return JSONObject.NULL;
        }
        if (object instanceof String || object instanceof Number || object instanceof Boolean
            || object instanceof Character) {
            return object;
        }
        // Enums are written by their name, e.g. PRIVACY.
        if (object instanceof Enum) {
            return ((Enum<?>) object).name();
        }
        if (object instanceof Map) {
            JSONObject json = new JSONObject();
            // Keys go through String.valueOf, so keys with the same text collapse into one, and
            // the one iterated later wins.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                json.put(String.valueOf(entry.getKey()), toValue(entry.getValue()));
            }
            return json;
        }
        if (object instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) object) {
                array.put(toValue(item));
            }
            return array;
        }
        if (object.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(object); i++) {
                array.put(toValue(Array.get(object, i)));
            }
            return array;
        }
        JSONObject json = new JSONObject();
        for (Class<?> type = object.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                Field key = field.getAnnotation(Field.class);
                if (key == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(object);
                // Null fields are left out. The walk starts at the concrete class, so a subclass
                // field wins over a superclass field with the same key.
                if (value != null && !json.has(key.value())) {
                    json.put(key.value(), toValue(value));
                }
            }
        }
        return json;
    }
}
