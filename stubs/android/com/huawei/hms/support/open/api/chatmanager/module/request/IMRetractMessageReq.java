/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: withdraws a sent message.
 */
package com.huawei.hms.support.open.api.chatmanager.module.request;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class IMRetractMessageReq implements IMessageEntity {
    @Packed
    private String receiverId;

    @Packed
    private int chatType;

    @Packed
    private String msgId;

    @Packed
    private String seq;

    @Packed
    private String fromCountryCode;

    @Packed
    private String toCountryCode;

    @Packed
    private String fromSiteId;

    @Packed
    private String toSiteId;

    public IMRetractMessageReq() {
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setFromCountryCode(String fromCountryCode) {
        this.fromCountryCode = fromCountryCode;
    }

    public void setToCountryCode(String toCountryCode) {
        this.toCountryCode = toCountryCode;
    }

    public void setFromSiteId(String fromSiteId) {
        this.fromSiteId = fromSiteId;
    }

    public void setToSiteId(String toSiteId) {
        this.toSiteId = toSiteId;
    }
}
