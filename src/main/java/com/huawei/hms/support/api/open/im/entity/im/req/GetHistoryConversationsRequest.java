/*
 * JSON bean pairing a conversation id with a conversation version string, set through the
 * constructor or the setters.
 */
package com.huawei.hms.support.api.open.im.entity.im.req;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class GetHistoryConversationsRequest extends JsonBean {
    private String conversationId_;

    private String conversationVersion_;

    public GetHistoryConversationsRequest() {
    }

    /**
     * Both values are stored as given; nothing here checks for null or empty input, and the
     * version stays a string rather than a number.
     */
    public GetHistoryConversationsRequest(String conversationId, String conversationVersion) {
        this.conversationId_ = conversationId;
        this.conversationVersion_ = conversationVersion;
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

    public void setConversationVersion(String conversationVersion) {
        this.conversationVersion_ = conversationVersion;
    }
}
