/*
 * Request naming a group id and the list of user ids to delete from it. The fields can be set by
 * the constructor or by setters.
 */
package com.huawei.hms.support.api.open.im.entity.sns;

import com.huawei.hms.support.api.open.im.impl.JsonBean;
import java.util.List;

public class DeleteGroupMemberRequest extends JsonBean {
    private String groupId_;

    private List<String> userIds_;

    public DeleteGroupMemberRequest() {
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list show
     * through getUserIds.
     */
    public DeleteGroupMemberRequest(String groupId, List<String> userIds) {
        this.groupId_ = groupId;
        this.userIds_ = userIds;
    }

    public String getGroupId() {
        return groupId_;
    }

    public void setGroupId(String groupId) {
        this.groupId_ = groupId;
    }

    public List<String> getUserIds() {
        return userIds_;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds_ = userIds;
    }
}
