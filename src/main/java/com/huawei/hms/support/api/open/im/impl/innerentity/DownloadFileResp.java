/*
 * Download progress and result filled by JsonBean.caseFromJson from the keys resultCode, progress,
 * errorCode, errorMessage and fileUri. Int fields missing from the reply read as 0, and string
 * fields as null.
 */
package com.huawei.hms.support.api.open.im.impl.innerentity;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class DownloadFileResp extends JsonBean {
    private int resultCode_;

    private int progress_;

    private int errorCode_;

    private String errorMessage_;

    private String fileUri_;

    public DownloadFileResp() {
    }

    public int getResultCode() {
        return resultCode_;
    }

    public int getProgress() {
        return progress_;
    }

    public int getErrorCode() {
        return errorCode_;
    }

    public String getErrorMessage() {
        return errorMessage_;
    }

    public String getFileUri() {
        return fileUri_;
    }
}
