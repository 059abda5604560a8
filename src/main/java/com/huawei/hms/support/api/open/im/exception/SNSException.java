/*
 * Exception for failures of the group calls. One constructor passes a raw code and message, and
 * the other passes an ErrorCode, to CommonException.
 */
package com.huawei.hms.support.api.open.im.exception;

import com.huawei.hms.open.sns.ErrorCode;

/**
 * 群组(SNS)接口异常
 */
public class SNSException extends CommonException {
    private static final long serialVersionUID = -4470263412718945131L;

    public SNSException(int errorCode, String errorMsg) {
        super(errorCode, errorMsg);
    }

    public SNSException(ErrorCode errorCode) {
        super(errorCode);
    }
}
