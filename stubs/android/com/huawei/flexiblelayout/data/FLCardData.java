/*
 * Stand-in for FlexibleLayout's card data (see FLEngine for the stand-in as a whole). It wraps
 * the item's FLMap; fields marked @JsonPacked are filled from that map on every bind (a dotted key
 * such as "user.name" from a nested object).
 */
package com.huawei.flexiblelayout.data;

import com.huawei.flexiblelayout.data.primitive.FLMap;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

import java.lang.reflect.Field;

public class FLCardData {
    private final String type;
    private FLMap data = new FLMap();
    private boolean visible = true;

    public FLCardData(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public FLMap getData() {
        return data;
    }

    public void setData(FLMap data) {
        this.data = data;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    /** Copies map values into the @JsonPacked fields, converting them to the field's type. */
    public void fillPackedFields() {
        for (Class<?> c = getClass(); c != null && c != FLCardData.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JsonPacked packed = field.getAnnotation(JsonPacked.class);
                String key = packed == null ? "" : packed.value();
                // A dotted key reads a field of a nested object: "user.name".
                int dot = key.indexOf('.');
                org.json.JSONObject owner = dot < 0 ? data : data.optJSONObject(key.substring(0, dot));
                key = key.substring(dot + 1);
                if (packed == null || owner == null || !owner.has(key)) {
                    continue;
                }
                Object value = owner.opt(key);
                field.setAccessible(true);
                try {
                    field.set(this, convert(value, field.getType()));
                } catch (IllegalAccessException | RuntimeException e) {
                    // A value that doesn't fit the field leaves the field as it was.
                }
            }
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null || value == org.json.JSONObject.NULL) {
            return type.isPrimitive() ? (type == boolean.class ? Boolean.FALSE : convert(0, type)) : null;
        }
        if (type == String.class) {
            return value.toString();
        }
        if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
        }
        Number number = value instanceof Number ? (Number) value : new java.math.BigDecimal(value.toString().trim());
        if (type == int.class || type == Integer.class) {
            return number.intValue();
        }
        if (type == long.class || type == Long.class) {
            return number.longValue();
        }
        if (type == float.class || type == Float.class) {
            return number.floatValue();
        }
        if (type == double.class || type == Double.class) {
            return number.doubleValue();
        }
        return value;
    }
}
