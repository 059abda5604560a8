/*
 * Base response carrying an int error code and message. The code reads 0 and the message null when
 * they were never filled.
 */
package com.huawei.hms.support.api.open.im.fullsdkadapter.base;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

/**
 * 全量SDK应答: 群组(SNS)接口, 失败时抛SNSException
 */
public class SimpleResponse extends JsonBean {
    private int errorCode_;

    private String errorMsg_;

    public SimpleResponse() {
    }

    public int getErrorCode() {
        return errorCode_;
    }

    public String getErrorMsg() {
        return errorMsg_;
    }
}
