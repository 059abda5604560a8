/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: a read receipt to send.
 */
package com.huawei.hms.support.open.api.chatmanager.module.request;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class SendMessageReadReq implements IMessageEntity {
    @Packed
    private String msgId;

    @Packed
    private String userId;

    public SendMessageReadReq() {
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUserId() {
        return userId;
    }
}
