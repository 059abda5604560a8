/*
 * Read-only page of Group records plus an Integer total. The getter returns the stored list
 * itself, and either value may be null.
 */
package com.huawei.hms.support.api.open.im.entity.sns;

import com.huawei.hms.support.api.open.im.impl.JsonBean;
import java.util.List;

public class GroupInfoList extends JsonBean {
    private List<Group> groupList_;

    private Integer total_;

    public GroupInfoList() {
    }

    public List<Group> getGroupList() {
        return groupList_;
    }

    public Integer getTotal() {
        return total_;
    }
}
