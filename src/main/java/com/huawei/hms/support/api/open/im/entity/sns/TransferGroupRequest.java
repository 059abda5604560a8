/*
 * Request to hand a group to a new owner. It carries the group id and the new owner's id, set by
 * the constructor or by setters.
 */
package com.huawei.hms.support.api.open.im.entity.sns;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class TransferGroupRequest extends JsonBean {
    private String groupId_;

    private String newOwnerId_;

    public TransferGroupRequest() {
    }

    public TransferGroupRequest(String groupId, String newOwnerId) {
        this.groupId_ = groupId;
        this.newOwnerId_ = newOwnerId;
    }

    public String getGroupId() {
        return groupId_;
    }

    public void setGroupId(String groupId) {
        this.groupId_ = groupId;
    }

    public String getNewOwnerId() {
        return newOwnerId_;
    }

    public void setNewOwnerId(String newOwnerId) {
        this.newOwnerId_ = newOwnerId;
    }
}
