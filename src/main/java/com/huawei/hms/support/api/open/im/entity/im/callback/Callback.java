/*
 * Single-method callback that hands one result of type T to the receiver.
 */
package com.huawei.hms.support.api.open.im.entity.im.callback;

public interface Callback<T> {
    void onResult(T result);
}
