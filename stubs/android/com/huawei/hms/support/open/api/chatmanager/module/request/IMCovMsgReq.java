/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: asks for a conversation's messages.
 */
package com.huawei.hms.support.open.api.chatmanager.module.request;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class IMCovMsgReq implements IMessageEntity {
    @Packed
    private String covId;

    public IMCovMsgReq() {
    }

    public String getCovId() {
        return covId;
    }

    public void setCovId(String covId) {
        this.covId = covId;
    }
}
