/*
 * Carries a package name that can only be set through the constructor. It has no getter.
 */
package com.huawei.hms.support.api.open.im.fullsdkadapter.common;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class ClearAccountReq extends JsonBean {
    private String packageName_;

    public ClearAccountReq() {
    }

    public ClearAccountReq(String packageName) {
        this.packageName_ = packageName;
    }
}
