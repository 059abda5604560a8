/*
 * Exception for failures of the IM calls. One constructor passes a raw code and message, and the
 * other passes an ErrorCode, to CommonException.
 */
package com.huawei.hms.support.api.open.im.exception;

import com.huawei.hms.open.sns.ErrorCode;

/**
 * IM接口异常
 */
public class IMException extends CommonException {
    private static final long serialVersionUID = 2370716543011645632L;

    public IMException(int errorCode, String errorMsg) {
        super(errorCode, errorMsg);
    }

    public IMException(ErrorCode errorCode) {
        super(errorCode);
    }
}
