/*
 * Response body whose errorCode_ is filled from the reply's "errorCode" key; it stays 0 when that
 * key is absent or null.
 */
package com.huawei.hms.support.api.open.im.fullsdkadapter.common;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class SetAccountResp extends JsonBean {
    private int errorCode_;

    public SetAccountResp() {
    }

    public int getErrorCode() {
        return errorCode_;
    }
}
