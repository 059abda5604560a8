/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: conversations pushed after a list request.
 */
package com.huawei.hms.support.open.api.chatmanager.module.response;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;
import java.util.List;

public class CovListResp implements IMessageEntity {
    @Packed
    private List<Conversation> conversations;

    public CovListResp() {
    }

    public List<Conversation> getConversations() {
        return conversations;
    }
}
