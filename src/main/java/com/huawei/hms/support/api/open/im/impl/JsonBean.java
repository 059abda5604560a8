/*
 * Base class for reflection-based JSON mapping: each non-static field, inherited ones included,
 * whose name ends in "_" maps to the JSON key without that suffix. genBody and genReqMsg pass
 * those fields through toJson, which turns nested beans into objects, byte arrays into Base64,
 * lists into arrays and maps into objects. caseFromJson reverses this through fromJson, guided by
 * each field's declared and generic type. Both directions use the same beanFields list, so
 * renaming a field changes its key both ways.
 */
package com.huawei.hms.support.api.open.im.impl;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON数据对象基类: 以"_"结尾的字段即JSON的键(去掉"_"), 含父类字段
 */
public class JsonBean {
    /**
     * A field named userId_ maps to the key userId; fields without the suffix are ignored.
     */
    private static final String END_FLAG = "_";

    /**
     * Null field values are left out rather than written as JSON null. A JSONException from put,
     * such as for a NaN double, surfaces as IllegalAccessException.
     */
    public JSONObject genBody() throws IllegalAccessException {
        JSONObject body = new JSONObject();
        for (Field field : beanFields(getClass())) {
            Object value = toJson(field.get(this));
            if (value != null) {
                try {
                    body.put(keyOf(field), value);
                } catch (JSONException e) {
                    throw new IllegalAccessException(e.getMessage());
                }
            }
        }
        return body;
    }

    public String genReqMsg() throws IllegalAccessException {
        return genBody().toString();
    }

    /**
     * Only keys that are present and non-null are applied; other fields keep their current values.
     * A null json does nothing.
     */
    public void caseFromJson(JSONObject json) throws IllegalAccessException, JSONException {
        if (json == null) {
            return;
        }
        for (Field field : beanFields(getClass())) {
            String key = keyOf(field);
            if (json.has(key) && !json.isNull(key)) {
                Object value = fromJson(json.get(key), field.getType(), field.getGenericType());
                // fromJson yields null when it cannot map a value. Reference fields are then set
                // to null, while primitive fields keep their value, for example a float field,
                // which fromJson does not map.
                if (value != null || !field.getType().isPrimitive()) {
                    field.set(this, value);
                }
            }
        }
    }

    /**
     * Removes the one-character suffix; this is valid only for names from beanFields, which all
     * end in it.
     */
    private static String keyOf(Field field) {
        String name = field.getName();
        return name.substring(0, name.length() - END_FLAG.length());
    }

    /**
     * Also makes each field accessible, so private fields can be read and set; subclass fields
     * come first.
     */
    private static List<Field> beanFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : ReflectAPI.getDeclaredFields(clazz)) {
            if (field.getName().endsWith(END_FLAG)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Strings, numbers, Boolean and null pass through unchanged for JSONObject to store. Nested
     * beans, list items and map values convert recursively.
     */
    private static Object toJson(Object value) throws IllegalAccessException {
        if (value instanceof JsonBean) {
            return ((JsonBean) value).genBody();
        }
        if (value instanceof byte[]) {
            return Base64.encodeToString((byte[]) value, Base64.NO_WRAP);
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                try {
                    // Keys become text through String.valueOf, so key 7 becomes "7".
                    object.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
                } catch (JSONException e) {
                    throw new IllegalAccessException(e.getMessage());
                }
            }
            return object;
        }
        return value;
    }

    /**
     * Maps one JSON value to a field type; Converter.toValue also uses it.
     */
    static Object fromJson(Object json, Class<?> type, Type genericType)
        throws IllegalAccessException, JSONException {
        if (type == String.class) {
            // Any value becomes its text: 12 gives "12", and a nested object gives its JSON text.
            return String.valueOf(json);
        }
        if (type == int.class || type == Integer.class) {
            // Numbers are truncated, so 3.9 gives 3, and a long beyond int range wraps, so
            // 4294967297 gives 1. Strings are parsed, and a non-numeric string throws
            // NumberFormatException.
            return json instanceof Number ? ((Number) json).intValue() : Integer.valueOf(String.valueOf(json));
        }
        if (type == long.class || type == Long.class) {
            return json instanceof Number ? ((Number) json).longValue() : Long.valueOf(String.valueOf(json));
        }
        if (type == double.class || type == Double.class) {
            return json instanceof Number ? ((Number) json).doubleValue() : Double.valueOf(String.valueOf(json));
        }
        if (type == boolean.class || type == Boolean.class) {
            // Non-Boolean values are parsed from text, so only "true", in any case, gives true.
            return json instanceof Boolean ? json : Boolean.valueOf(String.valueOf(json));
        }
        if (type == byte[].class) {
            // Expects unwrapped Base64, matching toJson; malformed input throws
            // IllegalArgumentException.
            return Base64.decode(String.valueOf(json), Base64.NO_WRAP);
        }
        if (JsonBean.class.isAssignableFrom(type)) {
            // Accepts either an object or text holding one; the nested class needs an accessible
            // no-arg constructor.
            JSONObject object = json instanceof JSONObject ? (JSONObject) json : new JSONObject(String.valueOf(json));
            try {
                JsonBean bean = (JsonBean) type.newInstance();
                bean.caseFromJson(object);
                return bean;
            } catch (InstantiationException e) {
                throw new IllegalAccessException(e.getMessage());
            }
        }
        // The element type comes from the field's generic parameter. Raw lists and non-class
        // parameters keep the raw org.json elements, so a List<?> of objects holds JSONObjects.
        if (List.class.isAssignableFrom(type) && json instanceof JSONArray) {
            Type itemType = genericType instanceof ParameterizedType
                ? ((ParameterizedType) genericType).getActualTypeArguments()[0] : Object.class;
            Class<?> itemClass = itemType instanceof Class ? (Class<?>) itemType : Object.class;
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(itemClass == Object.class ? array.get(i) : fromJson(array.get(i), itemClass, itemClass));
            }
            return list;
        }
        // Map values stay as org.json values, with no conversion by the map's value type.
        if (Map.class.isAssignableFrom(type) && json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext();) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
            return map;
        }
        // Any other type gets the value only if it already is an instance, such as a JSONObject
        // field. A list field given a non-array gets null here.
        return type.isInstance(json) ? json : null;
    }
}
