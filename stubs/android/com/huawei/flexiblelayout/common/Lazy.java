/* Stand-in for FlexibleLayout's lazy value: create() runs on the first get(). */
package com.huawei.flexiblelayout.common;

public abstract class Lazy<T> {
    private T value;

    protected abstract T create();

    public synchronized T get() {
        if (value == null) {
            value = create();
        }
        return value;
    }
}
