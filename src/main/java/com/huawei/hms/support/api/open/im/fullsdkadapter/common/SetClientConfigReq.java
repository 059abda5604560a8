/*
 * Request body holding a client configuration plus the caller's package and version names.
 * JsonBean writes these as the keys "clientConfig", "packageName" and "versionName", and leaves
 * out any field that is null.
 */
package com.huawei.hms.support.api.open.im.fullsdkadapter.common;

import com.huawei.hms.support.api.open.im.entity.sns.ClientConfig;
import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class SetClientConfigReq extends JsonBean {
    private ClientConfig clientConfig_;

    private String packageName_;

    private String versionName_;

    public SetClientConfigReq(ClientConfig clientConfig, String packageName, String versionName) {
        this.clientConfig_ = clientConfig;
        this.packageName_ = packageName;
        this.versionName_ = versionName;
    }
}
