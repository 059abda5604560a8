/*
 * Reflection helper that collects the instance fields of a class and its superclasses for JsonBean
 * and Converter.
 */
package com.huawei.hms.support.api.open.im.impl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 反射工具
 */
public final class ReflectAPI {
    private ReflectAPI() {
    }

    /**
     * 取类及其父类声明的非静态字段
     */
    public static Field[] getDeclaredFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // Stops before Object, and a null class gives an empty array. A field shadowed in a
        // subclass appears once for each declaring class.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    fields.add(field);
                }
            }
        }
        return fields.toArray(new Field[0]);
    }
}
