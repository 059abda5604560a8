/*
 * Request header naming the called API and recording whether that call depends on being logged in.
 */
package com.huawei.hms.support.api.open.im.fullsdkadapter.base;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class ReqHeader extends JsonBean {
    private String apiName_;

    /**
     * Set only by the two-argument constructor and has no getter in this class.
     */
    private boolean isDependLogin_;

    public ReqHeader() {
    }

    public ReqHeader(String apiName, boolean isDependLogin) {
        this.apiName_ = apiName;
        this.isDependLogin_ = isDependLogin;
    }

    public String getApiName() {
        return apiName_;
    }
}
