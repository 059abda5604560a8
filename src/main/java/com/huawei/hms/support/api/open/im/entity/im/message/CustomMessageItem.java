/*
 * Builds a custom message holding free-form content and a sensitiveInput string taken from a
 * MessageBuilder. It sets content type code 8 and validates at construction. Only content is
 * required to be non-empty. sensitiveInput is copied as-is and may be null.
 */
package com.huawei.hms.support.api.open.im.entity.im.message;

import android.text.TextUtils;

import com.huawei.hms.open.sns.ErrorCode;
import com.huawei.hms.support.api.open.im.exception.CommonException;
import com.huawei.hms.support.api.open.im.exception.IMException;

public class CustomMessageItem extends MessageItem {
    private String content_;
    private String sensitiveInput_;

    public String getContent() {
        return this.content_;
    }

    public String getSensitiveInput() {
        return this.sensitiveInput_;
    }

    public void setContent(String content) {
        this.content_ = content;
    }

    public void setSensitiveInput(String sensitiveInput) {
        this.sensitiveInput_ = sensitiveInput;
    }

    /**
     * Assigns the fields before checking, because checkContent reads content_.
     */
    protected CustomMessageItem(MessageBuilder messageBuilder) throws IMException {
        super(messageBuilder);
        this.content_ = messageBuilder.content;
        this.sensitiveInput_ = messageBuilder.sensitiveInput;
        this.msgContentType_ = 8;
        checkNecessaryParam();
    }

    public CustomMessageItem() {
    }

    /**
     * Both null and "" fail, and the error message text gets " content is invalid." appended to
     * it.
     */
    private void checkContent() throws IMException {
        if (TextUtils.isEmpty(this.content_)) {
            IMException commonException = new IMException(ErrorCode.INVALID_PARAM);
            commonException.setErrorMsg(commonException.getErrorMsg() + " content is invalid.");
            throw commonException;
        }
    }

    @Override
    protected final void checkNecessaryParam() throws IMException {
        super.checkNecessaryParam();
        checkContent();
    }
}
