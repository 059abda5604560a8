/*
 * Request to update one group's notify option and stick value.
 */
package com.huawei.hms.support.api.open.im.entity.sns;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class UpdateGroupSettingsRequest extends JsonBean {
    private String groupId_;

    private Integer notifyOption_;

    private Integer stick_;

    public UpdateGroupSettingsRequest() {
    }

    /**
     * Stores all three values as given. The Integer settings stay null when passed as null, so
     * "not given" stays distinct from 0.
     */
    public UpdateGroupSettingsRequest(String groupId, Integer notifyOption, Integer stick) {
        this.groupId_ = groupId;
        this.notifyOption_ = notifyOption;
        this.stick_ = stick;
    }

    public String getGroupId() {
        return groupId_;
    }

    public void setGroupId(String groupId) {
        this.groupId_ = groupId;
    }

    public Integer getNotifyOption() {
        return notifyOption_;
    }

    public void setNotifyOption(Integer notifyOption) {
        this.notifyOption_ = notifyOption;
    }

    public Integer getStick() {
        return stick_;
    }

    public void setStick(Integer stick) {
        this.stick_ = stick;
    }
}
