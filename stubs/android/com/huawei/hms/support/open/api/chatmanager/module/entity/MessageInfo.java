/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: a message as the SDK carries it; its fields match the IM API's message item by name.
 */
package com.huawei.hms.support.open.api.chatmanager.module.entity;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class MessageInfo implements IMessageEntity {
    @Packed
    private String msgId;

    @Packed
    private int chatType;

    @Packed
    private String receiverId;

    @Packed
    private String senderId;

    @Packed
    private int msgContentType;

    @Packed
    private String messageContent;

    @Packed
    private String referTo;

    @Packed
    private String replyMsgSeq;

    @Packed
    private String extraInfo;

    @Packed
    private String conversationId;

    @Packed
    private String msgSeq;

    @Packed
    private String msgDate;

    @Packed
    private String cVersion;

    @Packed
    private int msgStatus;

    @Packed
    private int sendMessageStatus;

    @Packed
    private int sendFailReason;

    public MessageInfo() {
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public int getMsgContentType() {
        return msgContentType;
    }

    public void setMsgContentType(int msgContentType) {
        this.msgContentType = msgContentType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setReferTo(String referTo) {
        this.referTo = referTo;
    }

    public String getReplyMsgSeq() {
        return replyMsgSeq;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getConversationId() {
        return conversationId;
    }

    public int getSendMessageStatus() {
        return sendMessageStatus;
    }
}
