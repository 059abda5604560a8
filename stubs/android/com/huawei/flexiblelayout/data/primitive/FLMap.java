/*
 * Stand-in for FlexibleLayout's map value: a JSONObject whose puts throw no checked exception and
 * whose nested objects and arrays are FLMap/FLArray, so writes through them persist (see FLEngine).
 */
package com.huawei.flexiblelayout.data.primitive;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class FLMap extends JSONObject {
    public FLMap() {
    }

    /** A deep copy of the object with FLMap/FLArray in place of nested JSON values. */
    public static FLMap of(JSONObject json) {
        FLMap map = new FLMap();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toFL(json.opt(key)));
        }
        return map;
    }

    static Object toFL(Object value) {
        if (value instanceof JSONObject && !(value instanceof FLMap)) {
            return of((JSONObject) value);
        }
        if (value instanceof JSONArray && !(value instanceof FLArray)) {
            return FLArray.of((JSONArray) value);
        }
        return value;
    }

    @Override
    public FLMap put(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    @Override
    public FLMap put(String name, int value) {
        return put(name, (Object) value);
    }

    @Override
    public FLMap put(String name, long value) {
        return put(name, (Object) value);
    }

    @Override
    public FLMap put(String name, double value) {
        return put(name, (Object) value);
    }

    public FLMap put(String name, float value) {
        return put(name, (Object) value);
    }

    @Override
    public FLMap put(String name, boolean value) {
        return put(name, (Object) value);
    }

    public FLMap optMap(String name) {
        Object value = toFL(opt(name));
        if (value instanceof FLMap && value != opt(name)) {
            put(name, value);
        }
        return value instanceof FLMap ? (FLMap) value : null;
    }

    public FLArray optArray(String name) {
        Object value = toFL(opt(name));
        if (value instanceof FLArray && value != opt(name)) {
            put(name, value);
        }
        return value instanceof FLArray ? (FLArray) value : null;
    }

    public boolean isEmpty() {
        return length() == 0;
    }
}
