/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: a location message.
 */
package com.huawei.hms.support.open.api.chatmanager.module.entity;

import com.huawei.hms.core.aidl.annotation.Packed;

public class LocationMessageInfo extends MessageInfo {
    @Packed
    private double latitude;

    @Packed
    private double longitude;

    @Packed
    private double altitude;

    @Packed
    private String description;

    public LocationMessageInfo() {
    }
}
