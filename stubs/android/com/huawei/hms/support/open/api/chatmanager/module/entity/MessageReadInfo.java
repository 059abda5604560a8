/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: one read receipt.
 */
package com.huawei.hms.support.open.api.chatmanager.module.entity;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class MessageReadInfo implements IMessageEntity {
    @Packed
    private String msgId;

    @Packed
    private String userId;

    @Packed
    private String conversationId;

    public MessageReadInfo() {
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

    public String getConversationId() {
        return conversationId;
    }
}
