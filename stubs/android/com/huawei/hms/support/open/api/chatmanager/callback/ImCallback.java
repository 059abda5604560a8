/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: the one-method callback the
 * SDK pushes messages, connection and device states, read receipts, history counts and file progress to.
 */
package com.huawei.hms.support.open.api.chatmanager.callback;

public interface ImCallback<T> {
    void onResult(T result);
}
