/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: read receipts pushed to the sender.
 */
package com.huawei.hms.support.open.api.chatmanager.module.entity;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;
import java.util.List;

public class MessageReadListResp implements IMessageEntity {
    @Packed
    private List<MessageReadInfo> messageReadInfos;

    public MessageReadListResp() {
    }

    public List<MessageReadInfo> getMessageReadInfos() {
        return messageReadInfos;
    }
}
