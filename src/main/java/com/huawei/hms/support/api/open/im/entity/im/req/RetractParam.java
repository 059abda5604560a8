/*
 * JSON bean identifying a message to retract by receiver, chat type, message id, message sequence
 * and module name. There is no all-field constructor, so each value comes from its setter after
 * the no-argument constructor.
 */
package com.huawei.hms.support.api.open.im.entity.im.req;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class RetractParam extends JsonBean {
    private String receiverId_;

    /**
     * This is a plain int, so the chat type is 0 until setChatType is called.
     */
    private int chatType_;

    private String msgId_;

    /**
     * Both the message id and its sequence are carried as strings.
     */
    private String msgSeq_;

    private String moduleName_;

    public RetractParam() {
    }

    public String getReceiverId() {
        return receiverId_;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId_ = receiverId;
    }

    public int getChatType() {
        return chatType_;
    }

    public void setChatType(int chatType) {
        this.chatType_ = chatType;
    }

    public String getMsgId() {
        return msgId_;
    }

    public void setMsgId(String msgId) {
        this.msgId_ = msgId;
    }

    public String getMsgSeq() {
        return msgSeq_;
    }

    public void setMsgSeq(String msgSeq) {
        this.msgSeq_ = msgSeq;
    }

    public String getModuleName() {
        return moduleName_;
    }

    public void setModuleName(String moduleName) {
        this.moduleName_ = moduleName;
    }
}
