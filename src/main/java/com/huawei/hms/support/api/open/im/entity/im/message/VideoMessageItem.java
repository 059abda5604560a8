/*
 * Video message entity (content type 5) built on BaseFileMessageItem. It keeps the builder's
 * VideoParam, takes cover URLs from the cover upload result, and requires either a video URI or a
 * transfer result.
 */
package com.huawei.hms.support.api.open.im.entity.im.message;

import android.text.TextUtils;

import com.huawei.hms.open.sns.ErrorCode;
import com.huawei.hms.support.api.open.im.entity.im.req.VideoParam;
import com.huawei.hms.support.api.open.im.exception.IMException;

public class VideoMessageItem extends BaseFileMessageItem {

    // 封面图片上传后返回的url地址
    private String coverUrl_;

    private String forwardCoverUrl_;

    private VideoParam videoParam_;

    private boolean isMtsUrl_ = true;

    public VideoMessageItem() {

    }

    private void checkVideoMessageParam(MessageBuilder builder) throws IMException {
        super.checkNecessaryParam();

        // && binds tighter than ||, so this throws when videoParam_ is null, or when the video URI
        // is empty and no transfer result is set; for example, an empty URI with a transfer result
        // passes.
        if (videoParam_ == null || TextUtils.isEmpty(videoParam_.getVideoUri())
                && builder.transferFileRsp == null) {
            IMException imException = new IMException(ErrorCode.INVALID_PARAM);
            imException.setErrorMsg(imException.getErrorMsg() + " videoParam is invalid.");
            throw imException;
        }
    }

    protected VideoMessageItem(MessageBuilder builder) throws IMException {
        super(builder);
        videoParam_ = builder.videoParam;
        // video content type
        this.msgContentType_ = 5;
        if (builder.transferFileRsp != null) {
            // Cover URLs are read only when both the main and the cover transfer results exist;
            // otherwise both stay null.
            if (builder.coverTransferFileRsp != null) {
                coverUrl_ = builder.coverTransferFileRsp.getMediaUrl();
                forwardCoverUrl_ = builder.coverTransferFileRsp.getForwardMediaUrl();
            }
        }
        checkVideoMessageParam(builder);
    }

    public String getCoverUrl() {
        return coverUrl_;
    }

    public String getForwardCoverUrl() {
        return forwardCoverUrl_;
    }

    public VideoParam getVideoParam() {
        return videoParam_;
    }

    public boolean isMtsUrl() {
        return isMtsUrl_;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl_ = coverUrl;
    }

    public void setForwardCoverUrl(String forwardCoverUrl) {
        this.forwardCoverUrl_ = forwardCoverUrl;
    }

    public void setVideoParam(VideoParam videoParam) {
        this.videoParam_ = videoParam;
    }

}
