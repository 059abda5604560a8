/*
 * Request to change the caller's member nickname within one group. It carries the group id and the
 * new nickname, set by the constructor or by setters, and neither value is checked here.
 */
package com.huawei.hms.support.api.open.im.entity.sns;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class ModifyMemberNickNameRequest extends JsonBean {
    private String groupId_;

    private String memberNickName_;

    public ModifyMemberNickNameRequest() {
    }

    public ModifyMemberNickNameRequest(String groupId, String memberNickName) {
        this.groupId_ = groupId;
        this.memberNickName_ = memberNickName;
    }

    public String getGroupId() {
        return groupId_;
    }

    public void setGroupId(String groupId) {
        this.groupId_ = groupId;
    }

    public String getMemberNickName() {
        return memberNickName_;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName_ = memberNickName;
    }
}
