/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: a device of the account went on or off line.
 */
package com.huawei.hms.support.open.api.chatmanager.module.entity;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class DeviceStatusNotify implements IMessageEntity {
    @Packed
    private String deviceId;

    @Packed
    private int deviceStatus;

    public DeviceStatusNotify() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }
}
