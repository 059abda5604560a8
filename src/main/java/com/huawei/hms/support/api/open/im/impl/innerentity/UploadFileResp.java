/*
 * Carries the outcome of a file upload: a result code, a progress value, an error message, and the
 * mid and URL strings (plain, forward, cover and forward cover). Every field is only read, through
 * a getter, and nothing in this class sets them.
 */
package com.huawei.hms.support.api.open.im.impl.innerentity;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class UploadFileResp extends JsonBean {
    private int resultCode_;

    private int progress_;

    private String errorMessage_;

    private String url_;

    private String forwardUrl_;

    private String mid_;

    private String coverUrl_;

    private String forwardCoverUrl_;

    /**
     * The constructor assigns nothing, so until the fields are filled elsewhere the ints read 0
     * and the strings read null.
     */
    public UploadFileResp() {
    }

    public int getResultCode() {
        return resultCode_;
    }

    public int getProgress() {
        return progress_;
    }

    public String getErrorMessage() {
        return errorMessage_;
    }

    public String getUrl() {
        return url_;
    }

    public String getForwardUrl() {
        return forwardUrl_;
    }

    public String getMid() {
        return mid_;
    }

    public String getCoverUrl() {
        return coverUrl_;
    }

    public String getForwardCoverUrl() {
        return forwardCoverUrl_;
    }
}
