/*
 * Read-only identification of a read message: the message id, a user id and the conversation id it
 * belongs to. There are no setters.
 */
package com.huawei.hms.support.api.open.im.entity.im.rsp;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class ReadMessage extends JsonBean {
    private String msgId_;

    private String userId_;

    private String conversationId_;

    public ReadMessage() {
    }

    public String getMsgId() {
        return msgId_;
    }

    public String getUserId() {
        return userId_;
    }

    public String getConversationId() {
        return conversationId_;
    }
}
