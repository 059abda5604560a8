/*
 * Receives device status updates as a raw string.
 */
package com.huawei.hms.support.api.open.im.fullsdkadapter.chat.devicestatuscallback;

public interface DeviceStatusCallback {
    void callBack(String data);
}
