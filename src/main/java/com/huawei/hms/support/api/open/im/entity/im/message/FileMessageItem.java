/*
 * Builds a file message that adds a FileParam to the shared file fields. It sets content type code
 * 6 and rejects a builder that gives no usable file source.
 */
package com.huawei.hms.support.api.open.im.entity.im.message;

import android.text.TextUtils;

import com.huawei.hms.open.sns.ErrorCode;
import com.huawei.hms.support.api.open.im.entity.im.req.FileParam;
import com.huawei.hms.support.api.open.im.exception.CommonException;
import com.huawei.hms.support.api.open.im.exception.IMException;

public class FileMessageItem extends BaseFileMessageItem {
    private FileParam fileParam_;

    public FileParam getFileParam() {
        return this.fileParam_;
    }

    protected FileMessageItem(MessageBuilder messageBuilder) throws IMException {
        super(messageBuilder);
        this.fileParam_ = messageBuilder.fileParam;
        this.msgContentType_ = 6;
        checkFileMessageParam(messageBuilder);
    }

    public FileMessageItem() {
    }

    /**
     * This is a private helper, not an override. It first runs BaseFileMessageItem's check and
     * then requires either a FileParam with a non-empty URI or a transfer response. For example, a
     * null fileParam with a non-null transferFileRsp passes.
     */
    private void checkFileMessageParam(MessageBuilder messageBuilder) throws IMException {
        super.checkNecessaryParam();
        if ((this.fileParam_ == null || TextUtils.isEmpty(this.fileParam_.getFileUri())) && messageBuilder.transferFileRsp == null) {
            IMException commonException = new IMException(ErrorCode.INVALID_PARAM);
            commonException.setErrorMsg(commonException.getErrorMsg() + " fileParam is invalid.");
            throw commonException;
        }
    }
}
