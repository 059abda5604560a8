/*
 * JSON bean holding the mId value whose file status is queried. The accessors keep the getmId and
 * setmId spelling.
 */
package com.huawei.hms.support.api.open.im.entity.im.req;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class QueryFileStatusRequest extends JsonBean {
    private String mId_;

    public QueryFileStatusRequest() {
    }

    public QueryFileStatusRequest(String mId) {
        this.mId_ = mId;
    }

    public String getmId() {
        return mId_;
    }

    public void setmId(String mId) {
        this.mId_ = mId;
    }
}
