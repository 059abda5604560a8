/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: forwards a stored file.
 */
package com.huawei.hms.support.open.api.chatmanager.module.request;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class IMTransferFileReq implements IMessageEntity {
    @Packed
    private String forwardUrl;

    @Packed
    private String receiverId;

    @Packed
    private int chatType;

    @Packed
    private boolean queryPhotoStatus;

    public IMTransferFileReq() {
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setQueryPhotoStatus(boolean queryPhotoStatus) {
        this.queryPhotoStatus = queryPhotoStatus;
    }
}
