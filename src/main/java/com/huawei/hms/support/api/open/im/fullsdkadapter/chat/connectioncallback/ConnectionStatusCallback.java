/*
 * Receives connection status updates as a raw string.
 */
package com.huawei.hms.support.api.open.im.fullsdkadapter.chat.connectioncallback;

public interface ConnectionStatusCallback {
    void callBack(String data);
}
