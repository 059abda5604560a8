/* Stand-in for the maker's codec TypeToken: new TypeToken<X>(){}.getType() gives X. */
package com.huawei.hmf.services.codec;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeToken<T> {
    protected TypeToken() {
    }

    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
