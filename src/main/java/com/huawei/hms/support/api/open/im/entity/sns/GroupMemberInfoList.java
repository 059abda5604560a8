/*
 * Read-only page of group members plus an Integer total. Each member is a nested MemberInfo
 * holding a user id, a nickname and a mute state.
 */
package com.huawei.hms.support.api.open.im.entity.sns;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

import java.util.List;

public class GroupMemberInfoList extends JsonBean {
    private List<MemberInfo> memberList_;

    private Integer total_;

    public List<MemberInfo> getMemberList() {
        return memberList_;
    }

    public Integer getTotal() {
        return total_;
    }

    /**
     * Nested and static, so it needs no outer instance. It relies on the implicit no-arg
     * constructor and offers getters only.
     */
    public static class MemberInfo extends JsonBean {
        private String userId_;

        private String nickName_;

        private Integer muteState_;

        public String getUserId() {
            return userId_;
        }

        public String getNickName() {
            return nickName_;
        }

        public Integer getMuteState() {
            return muteState_;
        }
    }
}
