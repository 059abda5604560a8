/*
 * Read-only group record: id, name, Integer type, owner id, Integer mute state and Integer member
 * count. The class has no setters, and the boxed fields may be null when a value was never
 * assigned.
 */
package com.huawei.hms.support.api.open.im.entity.sns;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class Group extends JsonBean {
    private String groupId_;

    private String groupName_;

    private Integer groupType_;

    private String ownerId_;

    private Integer muteState_;

    private Integer memberCount_;

    public Group() {
    }

    public String getGroupId() {
        return groupId_;
    }

    public String getGroupName() {
        return groupName_;
    }

    public Integer getGroupType() {
        return groupType_;
    }

    public String getOwnerId() {
        return ownerId_;
    }

    public Integer getMuteState() {
        return muteState_;
    }

    public Integer getMemberCount() {
        return memberCount_;
    }
}
