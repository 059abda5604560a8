/*
 * JSON bean carrying one timestamp, held as a string rather than a number, so its format is
 * whatever the caller passes.
 */
package com.huawei.hms.support.api.open.im.entity.im.req;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class GetMessageReadRequest extends JsonBean {
    private String timeStamp_;

    public GetMessageReadRequest() {
    }

    public GetMessageReadRequest(String timeStamp) {
        this.timeStamp_ = timeStamp;
    }

    public String getTimeStamp() {
        return timeStamp_;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp_ = timeStamp;
    }
}
