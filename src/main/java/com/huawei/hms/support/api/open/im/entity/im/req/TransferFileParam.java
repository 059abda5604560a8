/*
 * JSON bean for forwarding a file, holding the forward URL, the receiver id and a chat type.
 */
package com.huawei.hms.support.api.open.im.entity.im.req;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class TransferFileParam extends JsonBean {
    private String forwardUrl_;

    private String receiverId_;

    /**
     * This is a plain int, so it is 0 until setChatType is called. RetractParam carries the same
     * receiver id and chat type pair.
     */
    private int chatType_;

    public TransferFileParam() {
    }

    public String getForwardUrl() {
        return forwardUrl_;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl_ = forwardUrl;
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
}
