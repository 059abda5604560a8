/*
 * JSON bean reporting one message as read, pairing its message id with a user id.
 */
package com.huawei.hms.support.api.open.im.entity.im.req;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class SendMessageReadRequest extends JsonBean {
    private String msgId_;

    private String userId_;

    public SendMessageReadRequest() {
    }

    /**
     * The message id comes first, then the user id. Both are strings, so swapping them still
     * compiles.
     */
    public SendMessageReadRequest(String msgId, String userId) {
        this.msgId_ = msgId;
        this.userId_ = userId;
    }

    public String getMsgId() {
        return msgId_;
    }

    public void setMsgId(String msgId) {
        this.msgId_ = msgId;
    }

    public String getUserId() {
        return userId_;
    }

    public void setUserId(String userId) {
        this.userId_ = userId;
    }
}
