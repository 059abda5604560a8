/*
 * Read-only settings of one group: its id, an Integer notify option and an Integer stick value.
 * The boxed fields may be null.
 */
package com.huawei.hms.support.api.open.im.entity.sns;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class GroupSetting extends JsonBean {
    private String groupId_;

    private Integer notifyOption_;

    private Integer stick_;

    public GroupSetting() {
    }

    public String getGroupId() {
        return groupId_;
    }

    public Integer getNotifyOption() {
        return notifyOption_;
    }

    public Integer getStick() {
        return stick_;
    }
}
