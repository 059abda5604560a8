/*
 * Builds an audio message from a MessageBuilder by taking the shared file fields from
 * BaseFileMessageItem and adding an AudioParam. The builder constructor copies the fields first
 * and then validates them, so a bad input throws IMException and no object is returned.
 */
package com.huawei.hms.support.api.open.im.entity.im.message;

import android.text.TextUtils;

import com.huawei.hms.open.sns.ErrorCode;
import com.huawei.hms.support.api.open.im.entity.im.req.AudioParam;
import com.huawei.hms.support.api.open.im.exception.CommonException;
import com.huawei.hms.support.api.open.im.exception.IMException;

public class AudioMessageItem extends BaseFileMessageItem {
    private AudioParam audioParam_;

    public AudioParam getAudioParam() {
        return this.audioParam_;
    }

    public void setAudioParam(AudioParam audioParam) {
        this.audioParam_ = audioParam;
    }

    /**
     * Sets content type code 4, then validates. The check must run after audioParam_ is assigned
     * because it reads that field.
     */
    protected AudioMessageItem(MessageBuilder messageBuilder) throws IMException {
        super(messageBuilder);
        this.audioParam_ = messageBuilder.audioParam;
        this.msgContentType_ = 4;
        checkNecessaryParam(messageBuilder);
    }

    public AudioMessageItem() {
    }

    /**
     * This overloads the parent's no-argument check rather than overriding it. An AudioParam is
     * always required, even when an upload response exists. Its URI may be empty only if the
     * builder carries a transferFileRsp. For example, a null audioParam throws, and an empty URI
     * with a non-null transferFileRsp passes.
     */
    protected final void checkNecessaryParam(MessageBuilder messageBuilder) throws IMException {
        super.checkNecessaryParam();
        if (this.audioParam_ == null || (TextUtils.isEmpty(this.audioParam_.getAudioUri()) && messageBuilder.transferFileRsp == null)) {
            IMException commonException = new IMException(ErrorCode.INVALID_PARAM);
            commonException.setErrorMsg(commonException.getErrorMsg() + " audioParam is invalid.");
            throw commonException;
        }
    }
}
