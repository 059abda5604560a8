/*
 * Read-only result holding one message id. It stays null if never filled.
 */
package com.huawei.hms.support.api.open.im.entity.im.rsp;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class RetractMessageResp extends JsonBean {
    private String msgId_;

    public RetractMessageResp() {
    }

    public String getMsgId() {
        return msgId_;
    }
}
