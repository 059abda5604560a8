/*
 * Read-only pairing of a device id with an int device status. It has getters only, and the status
 * stays 0 when unset.
 */
package com.huawei.hms.support.api.open.im.entity.im.rsp;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class DeviceStatusNotify extends JsonBean {
    private String deviceId_;

    private int deviceStatus_;

    public DeviceStatusNotify() {
    }

    public String getDeviceId() {
        return deviceId_;
    }

    public int getDeviceStatus() {
        return deviceStatus_;
    }
}
