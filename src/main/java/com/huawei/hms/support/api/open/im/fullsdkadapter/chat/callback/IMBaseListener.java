/*
 * Result listener taking either a typed result or an error code with a message.
 */
package com.huawei.hms.support.api.open.im.fullsdkadapter.chat.callback;

public interface IMBaseListener<T> {
    void onSuccess(T result);

    void onError(int errorCode, String errorMessage);
}
