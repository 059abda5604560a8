/*
 * Reflection helpers for walking an object's fields. getAllFields gathers a class's fields
 * together with those of its superclasses and can keep the result in a shared concurrent map.
 * getCollectionElementType reads the generic type argument of a Map or List field, handing the
 * work to resolveTypeArgument.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import com.huawei.secure.android.common.util.SafeString;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 反射获取成员字段缓存
 *
 */
public abstract class ReflectionFieldCache {
    private static final String TAG = "u8";

    /**
     * Shared across threads; an empty array stored here is treated as absent and recomputed.
     */
    private static final Map<Class, Field[]> fieldCache = new ConcurrentHashMap<>();

    /**
     * Only classes in this set are written to fieldCache; while the set is null, getAllFields
     * recomputes the list on every call.
     */
    private static HashSet<Class> cacheableClasses;

    /**
     * Returns null for fields that are neither a Map nor a List, e.g. a Set field. A type
     * implementing both is handled as a Map because that check comes first.
     */
    public static Class getCollectionElementType(Field collectionField) {
        int index = 0;

        // a Map's value type is type argument 1, a List's element type is type argument 0
        if (Map.class.isAssignableFrom(collectionField.getType())) {
            index = 1;
        } else if (List.class.isAssignableFrom(collectionField.getType())) {
            index = 0;
        } else {
            return null;
        }
        return resolveTypeArgument(collectionField, index);
    }

    /**
     * Returns null unless the declared type is parameterized with enough arguments. A plain class
     * argument is returned as is. Any other argument is turned into a class name from its text,
     * cut before the first '<' (e.g. java.util.List<java.lang.String> becomes java.util.List),
     * then loaded with Class.forName. A name that cannot be loaded, such as a wildcard's, gives
     * null.
     */
    private static Class resolveTypeArgument(Field collectionField, int index) {
        Type genericType = collectionField.getGenericType();
        if (genericType instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) genericType).getActualTypeArguments();
            if (arguments == null || arguments.length <= index) {
                return null;
            }

            try {
                Type type = arguments[index];
                if (type instanceof Class) {
                    return (Class) type;
                } else {
                    String className = type.toString();
                    int indexClass = className.indexOf("class ");
                    indexClass = indexClass < 0 ? 0 : indexClass;
                    int indexGenericType = className.indexOf("<");
                    indexGenericType = indexGenericType < 0 ? className.length() : indexGenericType;
                    className = SafeString.substring(className, indexClass, indexGenericType);
                    return Class.forName(className);
                }
            } catch (ClassNotFoundException e) {
                Log2.debug(TAG, "getType exception!" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Fields come superclass first, then the class's own, and the recursion stops at a class with
     * no superclass. Names containing '$' are dropped, e.g. B extends A, with A declaring x and B
     * declaring y and this$0, yields [x, y].
     */
    public static Field[] getAllFields(Class type) {
        Field[] fields = fieldCache.get(type);
        if (fields != null && fields.length != 0) {
            return fields;
        }
        Field[] superClassFields = null;
        if (type.getSuperclass() != null) {
            superClassFields = getAllFields(type.getSuperclass());
        }
        Field[] classFields = type.getDeclaredFields();
        if (superClassFields != null && superClassFields.length > 0) {
            Field[] rtn = new Field[classFields.length + superClassFields.length];
            System.arraycopy(superClassFields, 0, rtn, 0, superClassFields.length);
            System.arraycopy(classFields, 0, rtn, superClassFields.length, classFields.length);
            classFields = rtn;
        }
        List<Field> list = new ArrayList<>();
        for (Field classField : classFields) {
            if (classField.getName().indexOf("$") < 0) {
                list.add(classField);
            }
        }
        if (list.size() != classFields.length) {
            classFields = new Field[list.size()];
            list.toArray(classFields);
        }
        if (cacheableClasses != null && cacheableClasses.contains(type)) {
            fieldCache.put(type, classFields);
        }
        return classFields;
    }
}
