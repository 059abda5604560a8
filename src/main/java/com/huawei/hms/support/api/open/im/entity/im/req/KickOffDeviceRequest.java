/*
 * JSON bean listing the device ids to kick off. The list reference is stored as passed, not
 * copied.
 */
package com.huawei.hms.support.api.open.im.entity.im.req;

import com.huawei.hms.support.api.open.im.impl.JsonBean;
import java.util.List;

public class KickOffDeviceRequest extends JsonBean {
    private List<String> deviceIds_;

    public KickOffDeviceRequest() {
    }

    public KickOffDeviceRequest(List<String> deviceIds) {
        this.deviceIds_ = deviceIds;
    }

    public List<String> getDeviceIds() {
        return deviceIds_;
    }

    public void setDeviceIds(List<String> deviceIds) {
        this.deviceIds_ = deviceIds;
    }
}
