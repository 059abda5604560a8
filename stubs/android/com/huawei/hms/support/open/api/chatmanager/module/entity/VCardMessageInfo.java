/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: a contact card message.
 */
package com.huawei.hms.support.open.api.chatmanager.module.entity;

import com.huawei.hms.core.aidl.annotation.Packed;

public class VCardMessageInfo extends MessageInfo {
    @Packed
    private String vCardUserId;

    @Packed
    private String vCardNickName;

    public VCardMessageInfo() {
    }

    public String getVCardUserId() {
        return vCardUserId;
    }

    public void setVCardUserId(String vCardUserId) {
        this.vCardUserId = vCardUserId;
    }

    public String getVCardNickName() {
        return vCardNickName;
    }

    public void setVCardNickName(String vCardNickName) {
        this.vCardNickName = vCardNickName;
    }
}
