/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: upload progress (resultCode 1), success (0) or failure (-1).
 */
package com.huawei.hms.support.open.api.chatmanager.module.response;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class IMUploadFileResp implements IMessageEntity {
    @Packed
    private int resultCode;

    @Packed
    private int progress;

    @Packed
    private int errorCode;

    @Packed
    private String errorMessage;

    @Packed
    private String url;

    @Packed
    private String forwardUrl;

    @Packed
    private String mid;

    @Packed
    private String mediaSize;

    @Packed
    private String coverUrl;

    @Packed
    private String forwardCoverUrl;

    public IMUploadFileResp() {
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMediaSize() {
        return mediaSize;
    }

    public void setMediaSize(String mediaSize) {
        this.mediaSize = mediaSize;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getForwardCoverUrl() {
        return forwardCoverUrl;
    }

    public void setForwardCoverUrl(String forwardCoverUrl) {
        this.forwardCoverUrl = forwardCoverUrl;
    }
}
