/*
 * Mutable holder for one ConnectionStatusCallback. It returns null until the callback is set.
 */
package com.huawei.hms.support.api.open.im.fullsdkadapter.chat.connectioncallback;

public class SetConnectionCallbackRequest {
    private ConnectionStatusCallback connectionStatusCallBack;

    public ConnectionStatusCallback getConnectionStatusCallBack() {
        return connectionStatusCallBack;
    }

    public void setConnectionStatusCallBack(ConnectionStatusCallback connectionStatusCallBack) {
        this.connectionStatusCallBack = connectionStatusCallBack;
    }
}
