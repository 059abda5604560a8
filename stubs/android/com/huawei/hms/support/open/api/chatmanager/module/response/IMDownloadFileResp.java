/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: download progress (resultCode 1), success (0) or failure (-1).
 */
package com.huawei.hms.support.open.api.chatmanager.module.response;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class IMDownloadFileResp implements IMessageEntity {
    @Packed
    private int resultCode;

    @Packed
    private int progress;

    @Packed
    private int errorCode;

    @Packed
    private String errorMessage;

    @Packed
    private String fileUri;

    public IMDownloadFileResp() {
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

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }
}
