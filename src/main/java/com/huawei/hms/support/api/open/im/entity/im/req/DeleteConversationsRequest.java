/*
 * JSON bean listing the conversation ids to delete. The list is stored by reference from the
 * constructor or setter, so later changes by the caller show here.
 */
package com.huawei.hms.support.api.open.im.entity.im.req;

import com.huawei.hms.support.api.open.im.impl.JsonBean;
import java.util.List;

public class DeleteConversationsRequest extends JsonBean {
    private List<String> conversationIds_;

    public DeleteConversationsRequest() {
    }

    public DeleteConversationsRequest(List<String> conversationIds) {
        this.conversationIds_ = conversationIds;
    }

    public List<String> getConversationIds() {
        return conversationIds_;
    }

    public void setConversationIds(List<String> conversationIds) {
        this.conversationIds_ = conversationIds;
    }
}
