/*
 * Describes one conversation: its id, a version string, an unread count, a disturb flag and one
 * MessageItem. Only the id and the message have setters. The version, unread count and flag can
 * only be read, so a caller can retarget or swap the message but cannot edit the counters.
 */
package com.huawei.hms.support.api.open.im.entity.im.rsp;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class Conversation extends JsonBean {
    private String conversationId_;

    private String conversationVersion_;

    private int unreadCount_;

    /**
     * Stored as a String rather than a boolean or a number, and it has no setter.
     */
    private String disturbFlag_;

    private com.huawei.hms.support.api.open.im.entity.im.message.MessageItem message_;

    public Conversation() {
    }

    public String getConversationId() {
        return conversationId_;
    }

    public void setConversationId(String conversationId) {
        this.conversationId_ = conversationId;
    }

    public String getConversationVersion() {
        return conversationVersion_;
    }

    public int getUnreadCount() {
        return unreadCount_;
    }

    public String getDisturbFlag() {
        return disturbFlag_;
    }

    public com.huawei.hms.support.api.open.im.entity.im.message.MessageItem getMessage() {
        return message_;
    }

    public void setMessage(com.huawei.hms.support.api.open.im.entity.im.message.MessageItem message) {
        this.message_ = message;
    }
}
