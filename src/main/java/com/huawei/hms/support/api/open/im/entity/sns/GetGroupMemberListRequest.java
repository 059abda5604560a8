/*
 * Paging request for the members of one group: a group id plus a limit and an offset. The Integer
 * fields stay null when left unset.
 */
package com.huawei.hms.support.api.open.im.entity.sns;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class GetGroupMemberListRequest extends JsonBean {
    private String groupId_;

    private Integer limit_;

    private Integer offset_;

    public GetGroupMemberListRequest() {
    }

    /**
     * Stores all three values as given. For example, limit 20 with offset 40 names the third page
     * of twenty, and no bounds are checked.
     */
    public GetGroupMemberListRequest(String groupId, Integer limit, Integer offset) {
        this.groupId_ = groupId;
        this.limit_ = limit;
        this.offset_ = offset;
    }

    public String getGroupId() {
        return groupId_;
    }

    public void setGroupId(String groupId) {
        this.groupId_ = groupId;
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
