/*
 * Success-or-error callback for async calls. Unless it is overridden, onUpdate falls back to
 * onError with the exception's code and message.
 */
package com.huawei.hms.support.api.open.im.entity.im.callback;

import com.huawei.hms.support.api.open.im.exception.IMException;

public interface Listener<T> {
    void onSuccess(T result);

    void onError(int errorCode, String errorMessage);

    /**
     * 需要升级时回调, 默认按错误处理
     */
    default void onUpdate(IMException exception) {
        onError(exception.getErrorCode(), exception.getErrorMsg());
    }
}
