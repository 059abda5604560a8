/*
 * Request carrying only the id of the group whose info is fetched. The id can be set by the
 * constructor or by the setter.
 */
package com.huawei.hms.support.api.open.im.entity.sns;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class GetGroupInfoRequest extends JsonBean {
    private String groupId_;

    public GetGroupInfoRequest() {
    }

    public GetGroupInfoRequest(String groupId) {
        this.groupId_ = groupId;
    }

    public String getGroupId() {
        return groupId_;
    }

    public void setGroupId(String groupId) {
        this.groupId_ = groupId;
    }
}
