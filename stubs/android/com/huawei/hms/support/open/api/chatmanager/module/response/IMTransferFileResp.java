/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: the forwarded file (result 0) or the failure.
 */
package com.huawei.hms.support.open.api.chatmanager.module.response;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class IMTransferFileResp implements IMessageEntity {
    @Packed
    private int result;

    @Packed
    private String errorMessage;

    @Packed
    private String mediaUrl;

    @Packed
    private String forwardMediaUrl;

    @Packed
    private String mid;

    public IMTransferFileResp() {
    }

    public int getResult() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
