/*
 * JSON bean naming one conversation and the sequence ids of its messages to delete. Both values
 * come from the two-argument constructor or from the setters.
 */
package com.huawei.hms.support.api.open.im.entity.im.req;

import com.huawei.hms.support.api.open.im.impl.JsonBean;
import java.util.List;

public class DeleteMessagesRequest extends JsonBean {
    private String conversationId_;

    private List<String> seqIds_;

    public DeleteMessagesRequest() {
    }

    /**
     * The seqIds list is kept by reference, not copied, and neither argument is checked for null
     * or empty.
     */
    public DeleteMessagesRequest(String conversationId, List<String> seqIds) {
        this.conversationId_ = conversationId;
        this.seqIds_ = seqIds;
    }

    public String getConversationId() {
        return conversationId_;
    }

    public void setConversationId(String conversationId) {
        this.conversationId_ = conversationId;
    }

    public List<String> getSeqIds() {
        return seqIds_;
    }

    public void setSeqIds(List<String> seqIds) {
        this.seqIds_ = seqIds;
    }
}
