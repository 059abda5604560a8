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
}
