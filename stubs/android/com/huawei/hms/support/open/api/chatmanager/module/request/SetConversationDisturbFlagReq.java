/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: a conversation's do-not-disturb flag.
 */
package com.huawei.hms.support.open.api.chatmanager.module.request;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class SetConversationDisturbFlagReq implements IMessageEntity {
    @Packed
    private String covId;

    @Packed
    private String flag;

    public SetConversationDisturbFlagReq() {
    }

    public String getCovId() {
        return covId;
    }

    public void setCovId(String covId) {
        this.covId = covId;
    }

    public String getFlag() {
        return flag;
    }
}
