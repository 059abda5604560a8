/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: the group client of one app,
 * bound to its engine client; every request answers with a Task of JSON.
 */
package com.huawei.hms.support.open.api.groupmanager.manager;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.open.api.common.Calls;
import com.huawei.hms.support.open.api.common.ImEngine;

import java.util.List;

public class GroupManager {
    private final ImEngine.Client client;

    public GroupManager(ImEngine.Client client) {
        this.client = client;
    }

    public Task<String> createGroup(String groupName, Integer groupType) {
        return Calls.task(() -> client.createGroup(groupName, groupType));
    }

    public Task<String> dismissGroup(String groupId) {
        return Calls.task(() -> {
            client.dismissGroup(groupId);
            return null;
        });
    }

    public Task<String> getGroupInfo(String groupId) {
        return Calls.task(() -> client.groupInfo(groupId));
    }

    public Task<String> getGroupList(Integer limit, Integer offset) {
        return Calls.task(() -> client.groupList(limit, offset));
    }

    public Task<String> updateGroupInfo(String groupId, String groupName, Integer muteState) {
        return Calls.task(() -> {
            client.updateGroupInfo(groupId, groupName, muteState);
            return null;
        });
    }

    public Task<String> transferGroup(String groupId, String newOwnerId) {
        return Calls.task(() -> {
            client.transferGroup(groupId, newOwnerId);
            return null;
        });
    }

    public Task<String> applyForJoinGroup(String groupId) {
        return Calls.task(() -> {
            client.applyForJoinGroup(groupId);
            return null;
        });
    }

    public Task<String> inviteToJoinGroup(String groupId, List<String> userIds) {
        return Calls.task(() -> client.invite(groupId, userIds));
    }

    public Task<String> deleteGroupMember(String groupId, List<String> userIds) {
        return Calls.task(() -> client.deleteMembers(groupId, userIds));
    }

    public Task<String> quitGroup(String groupId) {
        return Calls.task(() -> {
            client.quitGroup(groupId);
            return null;
        });
    }

    public Task<String> getGroupMemberList(String groupId, Integer limit, Integer offset) {
        return Calls.task(() -> client.memberList(groupId, limit, offset));
    }

    public Task<String> modifyMemberNickName(String groupId, String nickName) {
        return Calls.task(() -> {
            client.modifyNickName(groupId, nickName);
            return null;
        });
    }

    public Task<String> muteGroupMemberList(String groupId, List<String> userIds, Integer muteState) {
        return Calls.task(() -> client.mute(groupId, userIds, muteState));
    }

    public Task<String> getGroupSettings(String groupId) {
        return Calls.task(() -> client.groupSettings(groupId));
    }

    public Task<String> updateGroupSettings(String groupId, Integer notifyOption, Integer stick) {
        return Calls.task(() -> client.updateGroupSettings(groupId, notifyOption, stick));
    }
}
