/*
 * Holds the fields shared by the file-based message types, such as name, type, size, URL, forward
 * URL and mid. The builder constructor copies the name, size and type from the MessageBuilder. It
 * takes the URLs and mid only from an upload response the builder may carry. Subclasses call this
 * constructor first, then set their own content type and run their own check, which calls
 * checkNecessaryParam here.
 */
package com.huawei.hms.support.api.open.im.entity.im.message;

import com.huawei.hms.support.api.open.im.entity.im.rsp.TransferFileResponse;
import com.huawei.hms.support.api.open.im.exception.IMException;

public class BaseFileMessageItem extends MessageItem {
    protected String fileName_;
    private String fileType_;
    /**
     * Starts as true, and no setter in this class changes it.
     */
    private boolean isMtsDownloadUrl_ = true;
    private String mediaSize_;
    private String mid_;
    protected String url_;
    protected String forwardUrl_;

    protected BaseFileMessageItem(MessageBuilder messageBuilder) {
        super(messageBuilder);
        this.fileName_ = messageBuilder.fileName;
        this.mediaSize_ = messageBuilder.mediaSize;
        this.fileType_ = messageBuilder.fileType;
        // Without a transfer response, url_, forwardUrl_ and mid_ stay null. In that case the
        // subclass check requires a local URI instead.
        TransferFileResponse transferFileRsp = messageBuilder.transferFileRsp;
        if (transferFileRsp != null) {
            this.url_ = transferFileRsp.getMediaUrl();
            this.forwardUrl_ = messageBuilder.transferFileRsp.getForwardMediaUrl();
            this.mid_ = messageBuilder.transferFileRsp.getMid();
        }
    }

    /**
     * Leaves every field at its default and runs no check.
     */
    protected BaseFileMessageItem() {
    }

    public String getFileName() {
        return this.fileName_;
    }

    public String getFileType() {
        return this.fileType_;
    }

    public String getForwardUrl() {
        return this.forwardUrl_;
    }

    public String getMediaSize() {
        return this.mediaSize_;
    }

    public String getMid() {
        return this.mid_;
    }

    public String getUrl() {
        return this.url_;
    }

    public boolean isMtsDownloadUrl() {
        return this.isMtsDownloadUrl_;
    }

    public void setFileName(String fileName) {
        this.fileName_ = fileName;
    }

    public void setFileType(String fileType) {
        this.fileType_ = fileType;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl_ = forwardUrl;
    }

    public void setMediaSize(String mediaSize) {
        this.mediaSize_ = mediaSize;
    }

    public void setMid(String mid) {
        this.mid_ = mid;
    }

    public void setUrl(String url) {
        this.url_ = url;
    }

    /**
     * Adds no rule of its own and only passes through to MessageItem's check, so subclasses reach
     * it through super.
     */
    @Override
    protected void checkNecessaryParam() throws IMException {
        super.checkNecessaryParam();
    }
}
