/*
 * JSON bean pairing an error code with its message. The no-argument constructor leaves code 0 and
 * message null, and the class has no setters.
 */
package com.huawei.hms.support.api.open.im.entity.im.common;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class IMError extends JsonBean {
    private int errorCode_;

    private String errorMsg_;

    public IMError() {
    }

    public IMError(int errorCode, String errorMsg) {
        this.errorCode_ = errorCode;
        this.errorMsg_ = errorMsg;
    }

    public int getErrorCode() {
        return errorCode_;
    }

    public String getErrorMsg() {
        return errorMsg_;
    }
}
