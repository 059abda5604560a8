/* Stand-in for FlexibleLayout's array value: a JSONArray of FLMap/FLArray values (see FLMap). */
package com.huawei.flexiblelayout.data.primitive;

import org.json.JSONArray;

public class FLArray extends JSONArray implements ListModel {
    public static FLArray of(JSONArray json) {
        FLArray array = new FLArray();
        for (int i = 0; i < json.length(); i++) {
            array.put(FLMap.toFL(json.opt(i)));
        }
        return array;
    }

    public FLMap optMap(int index) {
        Object value = opt(index);
        return value instanceof FLMap ? (FLMap) value : null;
    }

    @Override
    public int size() {
        return length();
    }

    @Override
    public boolean isEmpty() {
        return length() == 0;
    }
}
