/*
 * Immutable holder for one DeviceStatusCallback, fixed at construction.
 */
package com.huawei.hms.support.api.open.im.fullsdkadapter.chat.devicestatuscallback;

public class DeviceStatusCallbackReq {
    private final DeviceStatusCallback callback;

    public DeviceStatusCallbackReq(DeviceStatusCallback callback) {
        this.callback = callback;
    }

    public DeviceStatusCallback getCallback() {
        return callback;
    }
}
