/*
 * Request to create a group from a name and an Integer group type. Either constructor can be used,
 * and both fields stay editable through setters.
 */
package com.huawei.hms.support.api.open.im.entity.sns;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class CreatGroupRequest extends JsonBean {
    private String groupName_;

    /**
     * Boxed Integer, so an unset type stays null and can be told apart from an explicit 0.
     */
    private Integer groupType_;

    public CreatGroupRequest() {
    }

    public CreatGroupRequest(String groupName, Integer groupType) {
        this.groupName_ = groupName;
        this.groupType_ = groupType;
    }

    public String getGroupName() {
        return groupName_;
    }

    public void setGroupName(String groupName) {
        this.groupName_ = groupName;
    }

    public Integer getGroupType() {
        return groupType_;
    }

    public void setGroupType(Integer groupType) {
        this.groupType_ = groupType;
    }
}
