/*
 * JSON bean with one isCheckOnline flag, which stays false unless the constructor or the setter
 * sets it.
 */
package com.huawei.hms.support.api.open.im.entity.im.req;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class LoginRequest extends JsonBean {
    private boolean isCheckOnline_;

    public LoginRequest() {
    }

    public LoginRequest(boolean isCheckOnline) {
        this.isCheckOnline_ = isCheckOnline;
    }

    /**
     * The getter is named getIsCheckOnline rather than isCheckOnline, matching the setter.
     */
    public boolean getIsCheckOnline() {
        return isCheckOnline_;
    }

    public void setIsCheckOnline(boolean isCheckOnline) {
        this.isCheckOnline_ = isCheckOnline;
    }
}
