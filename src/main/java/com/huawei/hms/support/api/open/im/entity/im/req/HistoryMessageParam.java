/*
 * JSON bean naming the conversation whose message history is requested. The id stays null when the
 * no-argument constructor is used.
 */
package com.huawei.hms.support.api.open.im.entity.im.req;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class HistoryMessageParam extends JsonBean {
    private String conversationId_;

    public HistoryMessageParam() {
    }

    public HistoryMessageParam(String conversationId) {
        this.conversationId_ = conversationId;
    }

    public String getConversationId() {
        return conversationId_;
    }

    public void setConversationId(String conversationId) {
        this.conversationId_ = conversationId;
    }
}
