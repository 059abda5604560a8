/*
 * Immutable holder for one result string. getData returns whatever was passed to the constructor,
 * including null.
 */
package com.huawei.hms.support.api.open.im.fullsdkadapter.chat.callback;

/**
 * 全量SDK异步结果
 */
public class BaseCallBackResponse {
    private final String data;

    public BaseCallBackResponse(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
