/*
 * Request to invite a list of users into a group. It stores the group id and the list of user ids
 * as given.
 */
package com.huawei.hms.support.api.open.im.entity.sns;

import com.huawei.hms.support.api.open.im.impl.JsonBean;
import java.util.List;

public class InviteToJoinGroupRequest extends JsonBean {
    private String groupId_;

    private List<String> uIds_;

    public InviteToJoinGroupRequest() {
    }

    /**
     * Keeps the caller's list reference without copying it. An empty or null list is passed on
     * unchanged.
     */
    public InviteToJoinGroupRequest(String groupId, List<String> uIds) {
        this.groupId_ = groupId;
        this.uIds_ = uIds;
    }

    public String getGroupId() {
        return groupId_;
    }

    public void setGroupId(String groupId) {
        this.groupId_ = groupId;
    }

    public List<String> getuIds() {
        return uIds_;
    }

    public void setuIds(List<String> uIds) {
        this.uIds_ = uIds;
    }
}
