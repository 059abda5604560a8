/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: a conversation with its last message.
 */
package com.huawei.hms.support.open.api.chatmanager.module.response;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;
import com.huawei.hms.support.open.api.chatmanager.module.entity.MessageInfo;

public class Conversation implements IMessageEntity {
    @Packed
    private String covId;

    @Packed
    private String conversationVersion;

    @Packed
    private int unreadCount;

    @Packed
    private String disturbFlag;

    @Packed
    private MessageInfo message;

    public Conversation() {
    }

    public String getCovId() {
        return covId;
    }

    public void setCovId(String covId) {
        this.covId = covId;
    }

    public MessageInfo getMessage() {
        return message;
    }
}
