/* Stand-in for the maker's quick-card library: wraps JSON objects and arrays as CardDataObject. */
package com.huawei.quickcard.base.wrapper;

import com.huawei.quickcard.base.interfaces.CardDataObject;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WrapDataUtils {
    private WrapDataUtils() {
    }

    public static Object wrap(Object value) {
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return new CardDataObject() {
                @Override
                public Object get(String key) {
                    return value instanceof JSONObject ? wrap(((JSONObject) value).opt(key)) : null;
                }

                @Override
                public Object get(int index) {
                    return value instanceof JSONArray ? wrap(((JSONArray) value).opt(index)) : null;
                }

                @Override
                public String getString(String key, String defaultValue) {
                    Object v = get(key);
                    return v == null ? defaultValue : v.toString();
                }

                @Override
                public String getString(int index, String defaultValue) {
                    Object v = get(index);
                    return v == null ? defaultValue : v.toString();
                }

                @Override
                public String toString() {
                    return value.toString();
                }
            };
        }
        return value;
    }
}
