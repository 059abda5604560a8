/*
 * Request wrapper whose header_ field has package access and no setter.
 */
package com.huawei.hms.support.api.open.im.fullsdkadapter.base;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

/**
 * 全量SDK请求: 头(接口名)与体
 */
public class Request extends JsonBean {
    ReqHeader header_;

    public ReqHeader getHeader() {
        return header_;
    }
}
