/*
 * Builds a contact-card message that carries a user id, nickname and country code copied from a
 * MessageBuilder. The builder constructor sets content type code 3 and then validates. An empty or
 * null userId throws IMException with INVALID_PARAM, while the nickname and country code may be
 * empty.
 */
package com.huawei.hms.support.api.open.im.entity.im.message;

import android.text.TextUtils;

import com.huawei.hms.open.sns.ErrorCode;
import com.huawei.hms.support.api.open.im.exception.CommonException;
import com.huawei.hms.support.api.open.im.exception.IMException;

public class ContactCardMessageItem extends MessageItem {
    private String countryCode_;
    private String nickName_;
    private String userId_;

    public String getCountryCode() {
        return this.countryCode_;
    }

    public String getNickName() {
        return this.nickName_;
    }

    public String getUserId() {
        return this.userId_;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode_ = countryCode;
    }

    public void setNickName(String nickName) {
        this.nickName_ = nickName;
    }

    public void setUserId(String userId) {
        this.userId_ = userId;
    }

    /**
     * Copies the fields before checkNecessaryParam, because the check reads userId_ and would
     * always fail on an unset field.
     */
    protected ContactCardMessageItem(MessageBuilder messageBuilder) throws IMException {
        super(messageBuilder);
        this.userId_ = messageBuilder.userId;
        this.nickName_ = messageBuilder.nickName;
        this.countryCode_ = messageBuilder.countryCode;
        this.msgContentType_ = 3;
        checkNecessaryParam();
    }

    /**
     * Creates an empty card with no validation, so userId_ stays null until setUserId is called.
     */
    public ContactCardMessageItem() {
    }

    /**
     * TextUtils.isEmpty treats both null and "" as missing, so either one throws.
     */
    private void checkUserId() throws IMException {
        if (TextUtils.isEmpty(this.userId_)) {
            IMException commonException = new IMException(ErrorCode.INVALID_PARAM);
            commonException.setErrorMsg(commonException.getErrorMsg() + " userId is invalid.");
            throw commonException;
        }
    }

    /**
     * Runs the parent's rules first, so a failure there surfaces before the userId check.
     */
    @Override
    protected final void checkNecessaryParam() throws IMException {
        super.checkNecessaryParam();
        checkUserId();
    }
}
