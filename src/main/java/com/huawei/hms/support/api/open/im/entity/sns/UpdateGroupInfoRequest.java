/*
 * Request to update one group's name and mute state.
 */
package com.huawei.hms.support.api.open.im.entity.sns;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class UpdateGroupInfoRequest extends JsonBean {
    private String groupId_;

    private String groupName_;

    private Integer muteState_;

    public UpdateGroupInfoRequest() {
    }

    /**
     * All three values are stored as given. A null name or a null Integer mute state stays null
     * rather than being replaced by a default.
     */
    public UpdateGroupInfoRequest(String groupId, String groupName, Integer muteState) {
        this.groupId_ = groupId;
        this.groupName_ = groupName;
        this.muteState_ = muteState;
    }

    public String getGroupId() {
        return groupId_;
    }

    public void setGroupId(String groupId) {
        this.groupId_ = groupId;
    }

    public String getGroupName() {
        return groupName_;
    }

    public void setGroupName(String groupName) {
        this.groupName_ = groupName;
    }

    public Integer getMuteState() {
        return muteState_;
    }

    public void setMuteState(Integer muteState) {
        this.muteState_ = muteState;
    }
}
