/*
 * Read-only list of device records, typed as ClientConfig.DeviceInfo. The getter returns the
 * stored list itself and may return null if none was assigned.
 */
package com.huawei.hms.support.api.open.im.entity.im.rsp;

import com.huawei.hms.support.api.open.im.impl.JsonBean;
import java.util.List;

public class LoginDeviceRsp extends JsonBean {
    private List<com.huawei.hms.support.api.open.im.entity.sns.ClientConfig.DeviceInfo> devices_;

    public LoginDeviceRsp() {
    }

    public List<com.huawei.hms.support.api.open.im.entity.sns.ClientConfig.DeviceInfo> getDevices() {
        return devices_;
    }
}
