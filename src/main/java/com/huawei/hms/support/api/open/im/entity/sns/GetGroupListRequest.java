/*
 * Paging request for a group list with a limit and an offset. No default values or range checks
 * are applied here.
 */
package com.huawei.hms.support.api.open.im.entity.sns;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class GetGroupListRequest extends JsonBean {
    /**
     * Both paging values are boxed Integers, so an unset value is null rather than 0.
     */
    private Integer limit_;

    private Integer offset_;

    public GetGroupListRequest() {
    }

    public GetGroupListRequest(Integer limit, Integer offset) {
        this.limit_ = limit;
        this.offset_ = offset;
    }

    public Integer getLimit() {
        return limit_;
    }

    public void setLimit(Integer limit) {
        this.limit_ = limit;
    }

    public Integer getOffset() {
        return offset_;
    }

    public void setOffset(Integer offset) {
        this.offset_ = offset;
    }
}
