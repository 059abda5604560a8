/*
 * Builds an image message that adds an ImageParam to the shared file fields. It sets content type
 * code 2 and requires a local image URI or an existing upload response.
 */
package com.huawei.hms.support.api.open.im.entity.im.message;

import android.text.TextUtils;

import com.huawei.hms.open.sns.ErrorCode;
import com.huawei.hms.support.api.open.im.entity.im.req.ImageParam;
import com.huawei.hms.support.api.open.im.exception.CommonException;
import com.huawei.hms.support.api.open.im.exception.IMException;

public class ImageMessageItem extends BaseFileMessageItem {
    /**
     * Protected, so subclasses can read it directly.
     */
    protected ImageParam imageParam_;

    public ImageParam getImageParam() {
        return this.imageParam_;
    }

    public void setImageParam(ImageParam imageParam) {
        this.imageParam_ = imageParam;
    }

    protected ImageMessageItem(MessageBuilder messageBuilder) throws IMException {
        super(messageBuilder);
        this.imageParam_ = messageBuilder.imageParam;
        this.msgContentType_ = 2;
        checkNecessaryParam(messageBuilder);
    }

    public ImageMessageItem() {
    }

    /**
     * Overloads the parent's check and takes the builder so it can see transferFileRsp. It passes
     * when imageParam_ has a non-empty URI, or when a transfer response exists. A null imageParam_
     * is accepted only in the second case.
     */
    protected final void checkNecessaryParam(MessageBuilder messageBuilder) throws IMException {
        super.checkNecessaryParam();
        if ((this.imageParam_ == null || TextUtils.isEmpty(this.imageParam_.getUri())) && messageBuilder.transferFileRsp == null) {
            IMException commonException = new IMException(ErrorCode.INVALID_PARAM);
            commonException.setErrorMsg(commonException.getErrorMsg() + " imageParam is invalid.");
            throw commonException;
        }
    }
}
