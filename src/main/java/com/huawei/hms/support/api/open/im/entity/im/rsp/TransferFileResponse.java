/*
 * Holds the outcome of a file transfer: a media URL, a forward media URL and a mid string. Each
 * field has a getter and a setter, and none of the values are checked or derived from one another.
 */
package com.huawei.hms.support.api.open.im.entity.im.rsp;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class TransferFileResponse extends JsonBean {
    private String mediaUrl_;

    private String forwardMediaUrl_;

    private String mid_;

    public TransferFileResponse() {
    }

    public String getMediaUrl() {
        return mediaUrl_;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl_ = mediaUrl;
    }

    public String getForwardMediaUrl() {
        return forwardMediaUrl_;
    }

    public void setForwardMediaUrl(String forwardMediaUrl) {
        this.forwardMediaUrl_ = forwardMediaUrl;
    }

    public String getMid() {
        return mid_;
    }

    public void setMid(String mid) {
        this.mid_ = mid;
    }
}
