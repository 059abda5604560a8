/*
 * JSON bean carrying one push token string, which stays null until it is passed to the constructor
 * or the setter.
 */
package com.huawei.hms.support.api.open.im.entity.im.req;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class ReportPushTokenRequest extends JsonBean {
    private String pushToken_;

    public ReportPushTokenRequest() {
    }

    public ReportPushTokenRequest(String pushToken) {
        this.pushToken_ = pushToken;
    }

    public String getPushToken() {
        return pushToken_;
    }

    public void setPushToken(String pushToken) {
        this.pushToken_ = pushToken;
    }
}
