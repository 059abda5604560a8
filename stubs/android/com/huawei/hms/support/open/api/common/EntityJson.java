/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: turns the SDK's entities
 * (their @Packed fields) into the engine's JSON and back.
 */
package com.huawei.hms.support.open.api.common;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public final class EntityJson {
    private EntityJson() {
    }

    private static List<Field> packed(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Packed.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    public static JSONObject toJson(IMessageEntity entity) {
        try {
            JSONObject json = new JSONObject();
            for (Field field : packed(entity.getClass())) {
                Object value = field.get(entity);
                if (value instanceof IMessageEntity) {
                    value = toJson((IMessageEntity) value);
                } else if (value instanceof List) {
                    JSONArray array = new JSONArray();
                    for (Object item : (List<?>) value) {
                        array.put(item instanceof IMessageEntity ? toJson((IMessageEntity) item) : item);
                    }
                    value = array;
                }
                if (value != null) {
                    json.put(field.getName(), value);
                }
            }
            return json;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return fromJson(new JSONObject(json), clazz);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static <T> T fromJson(JSONObject json, Class<T> clazz) {
        try {
            T entity = clazz.newInstance();
            for (Field field : packed(clazz)) {
                Object value = json.opt(field.getName());
                Class<?> type = field.getType();
                if (value == null || value == JSONObject.NULL) {
                    continue;
                }
                if (type == String.class) {
                    field.set(entity, String.valueOf(value));
                } else if (type == int.class) {
                    field.setInt(entity, ((Number) value).intValue());
                } else if (type == double.class) {
                    field.setDouble(entity, ((Number) value).doubleValue());
                } else if (type == boolean.class) {
                    field.setBoolean(entity, (Boolean) value);
                } else if (IMessageEntity.class.isAssignableFrom(type)) {
                    field.set(entity, fromJson((JSONObject) value, type));
                } else if (List.class.isAssignableFrom(type)) {
                    Class<?> item = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    JSONArray array = (JSONArray) value;
                    List<Object> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(IMessageEntity.class.isAssignableFrom(item)
                            ? fromJson(array.getJSONObject(i), item) : array.get(i));
                    }
                    field.set(entity, list);
                }
            }
            return entity;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
