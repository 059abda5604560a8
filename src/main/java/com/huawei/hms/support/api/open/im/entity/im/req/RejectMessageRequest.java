/*
 * JSON bean naming, by a string id, the user whose messages are rejected; the id stays null with
 * the no-argument constructor.
 */
package com.huawei.hms.support.api.open.im.entity.im.req;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class RejectMessageRequest extends JsonBean {
    private String rejectUserId_;

    public RejectMessageRequest() {
    }

    public RejectMessageRequest(String rejectUserId) {
        this.rejectUserId_ = rejectUserId;
    }

    public String getRejectUserId() {
        return rejectUserId_;
    }

    public void setRejectUserId(String rejectUserId) {
        this.rejectUserId_ = rejectUserId;
    }
}
