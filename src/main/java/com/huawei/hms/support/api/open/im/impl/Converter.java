/*
 * Converts between three forms of the same data: JSON text, JsonBean objects whose mapped fields
 * end in "_", and IMessageEntity objects whose @Packed fields match JSON keys by their full name.
 * Bean-to-entity conversion goes through genBody and then toEntity, which fills entity fields
 * recursively. Entity-to-bean conversion goes through ConverterUtils text and then caseFromJson.
 * The single-object converters return null for null input and log and return null on the failures
 * they catch. The list converter drops items that fail.
 */
package com.huawei.hms.support.api.open.im.impl;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;
import com.huawei.hms.support.api.open.im.util.ConverterUtils;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JsonBean(以"_"结尾的字段)与IMessageEntity(@Packed字段)及JSON文本之间按字段名转换, 失败时返回null
 */
public final class Converter {
    private static final String TAG = "Converter";

    private Converter() {
    }

    /**
     * Needs a no-arg constructor; any exception during instantiation, JSON parsing or field
     * mapping yields null.
     */
    public static <T extends JsonBean> T convertStrToJsonBean(String str, Class<T> clazz) {
        if (str == null || clazz == null) {
            return null;
        }
        try {
            T bean = clazz.newInstance();
            bean.caseFromJson(new JSONObject(str));
            return bean;
        } catch (Exception e) {
            HMSLog.e(TAG, "convertStrToJsonBean failed: " + e.getMessage());
            return null;
        }
    }

    public static <T extends IMessageEntity> T convertStrToMessageEntity(String str, Class<T> clazz) {
        if (str == null || clazz == null) {
            return null;
        }
        try {
            return toEntity(new JSONObject(str), clazz);
        } catch (Exception e) {
            HMSLog.e(TAG, "convertStrToMessageEntity failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * genBody drops the "_", so entity fields must be named like the bean's keys. For example,
     * bean field userId_ fills entity field userId.
     */
    public static <T extends IMessageEntity> T convertJsonBeanToMessageEntity(JsonBean bean, Class<T> clazz) {
        if (bean == null || clazz == null) {
            return null;
        }
        try {
            return toEntity(bean.genBody(), clazz);
        } catch (Exception e) {
            HMSLog.e(TAG, "convertJsonBeanToMessageEntity failed: " + e.getMessage());
            return null;
        }
    }

    public static <T extends JsonBean> T convertMessageEntityToJsonBean(IMessageEntity entity, Class<T> clazz) {
        if (entity == null) {
            return null;
        }
        try {
            // Only reflection errors from ConverterUtils are caught here; parse and mapping
            // failures become null inside convertStrToJsonBean.
            return convertStrToJsonBean(ConverterUtils.createApiStrFromMessageEntity(entity), clazz);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            HMSLog.e(TAG, "convertMessageEntityToJsonBean failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Non-entity items and items that fail to convert are skipped, so the result can be shorter.
     * For example, [entityA, "x", entityB] gives at most two beans.
     */
    public static <T extends JsonBean> List<T> convertMessageEntitiesToJsonBeans(List<?> entities, Class<T> clazz) {
        List<T> beans = new ArrayList<>();
        for (Object entity : entities) {
            if (entity instanceof IMessageEntity) {
                T bean = convertMessageEntityToJsonBean((IMessageEntity) entity, clazz);
                if (bean != null) {
                    beans.add(bean);
                }
            }
        }
        return beans;
    }

    private static <T> T toEntity(JSONObject json, Class<T> clazz) throws Exception {
        T entity = clazz.newInstance();
        for (Field field : ReflectAPI.getDeclaredFields(clazz)) {
            String key = field.getName();
            if (!field.isAnnotationPresent(Packed.class) || !json.has(key) || json.isNull(key)) {
                continue;
            }
            field.setAccessible(true);
            Object value = toValue(json.get(key), field.getType(), field.getGenericType());
            // A null converted value leaves the field untouched instead of clearing it.
            if (value != null) {
                field.set(entity, value);
            }
        }
        return entity;
    }

    /**
     * Nested entities and lists of entities are built here; every other type follows
     * JsonBean.fromJson.
     */
    private static Object toValue(Object json, Class<?> type, Type genericType) throws Exception {
        if (IMessageEntity.class.isAssignableFrom(type) && json instanceof JSONObject) {
            return toEntity((JSONObject) json, type);
        }
        if (List.class.isAssignableFrom(type) && json instanceof JSONArray) {
            // The item type comes from the field's generic parameter. A raw List, or a non-class
            // parameter such as a wildcard, falls back to String, so items become their text.
            Type itemType = genericType instanceof ParameterizedType
                ? ((ParameterizedType) genericType).getActualTypeArguments()[0] : String.class;
            Class<?> itemClass = itemType instanceof Class ? (Class<?>) itemType : String.class;
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i), itemClass, itemClass));
            }
            return list;
        }
        return JsonBean.fromJson(json, type, genericType);
    }
}
