/*
 * Holds a single group id string, read-only through getGroupId.
 */
package com.huawei.hms.support.api.open.im.impl.innerentity;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class GroupIdBean extends JsonBean {
    private String groupId_;

    public GroupIdBean() {
    }

    public String getGroupId() {
        return groupId_;
    }
}
