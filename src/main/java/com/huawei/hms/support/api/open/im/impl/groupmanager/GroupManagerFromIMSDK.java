/*
 * Adapts group operations to the group manager obtained from IMClientApi. Each call passes an
 * operation label and the manager's task to the inherited executeSnsTaskNew, then hands back its
 * string. Most operations have a flat-argument form and a request-object form. The request form
 * reads the getters and makes the same underlying call under the same label, so both forms behave
 * alike. Void methods make the same call but discard the returned value. Muting and unmuting share
 * one underlying call and differ only in the flag constant passed as its third argument.
 */
package com.huawei.hms.support.api.open.im.impl.groupmanager;

import com.huawei.hms.support.api.open.im.entity.sns.CreatGroupRequest;
import com.huawei.hms.support.api.open.im.entity.sns.DeleteGroupMemberRequest;
import com.huawei.hms.support.api.open.im.entity.sns.DismissGroupRequest;
import com.huawei.hms.support.api.open.im.entity.sns.GetGroupInfoRequest;
import com.huawei.hms.support.api.open.im.entity.sns.GetGroupListRequest;
import com.huawei.hms.support.api.open.im.entity.sns.GetGroupMemberListRequest;
import com.huawei.hms.support.api.open.im.entity.sns.GetGroupSettingsRequest;
import com.huawei.hms.support.api.open.im.entity.sns.InviteToJoinGroupRequest;
import com.huawei.hms.support.api.open.im.entity.sns.ModifyMemberNickNameRequest;
import com.huawei.hms.support.api.open.im.entity.sns.MuteGroupMemberListRequest;
import com.huawei.hms.support.api.open.im.entity.sns.QuitGroupRequest;
import com.huawei.hms.support.api.open.im.entity.sns.TransferGroupRequest;
import com.huawei.hms.support.api.open.im.entity.sns.UpdateGroupInfoRequest;
import com.huawei.hms.support.api.open.im.entity.sns.UpdateGroupSettingsRequest;
import com.huawei.hms.support.api.open.im.exception.SNSException;
import com.huawei.hms.support.api.open.im.impl.BridgeForIMSDK;
import com.huawei.hms.support.open.api.common.IMClientApi;
import com.huawei.hms.support.open.api.groupmanager.manager.GroupManager;

import java.util.List;

/**
 * Tool, return the string of jsonObject. The caller takes the responsibility for converting it to the object.<br>
 */
public class GroupManagerFromIMSDK extends BridgeForIMSDK implements GroupManagerFromSDK {
    private static final String TAG = GroupManagerFromIMSDK.class.getName();
    /**
     * Captured once, when the instance is created, and reused by every method, so this instance
     * keeps using the manager it got at construction.
     */
    private final GroupManager groupManager = IMClientApi.getGroupManager();
    /**
     * Mode flag passed as the third argument of groupManager.muteGroupMemberList; both
     * muteGroupMemberList overloads pass this value.
     */
    private static Integer MUTE_GROUP_MEMBER = 1;
    /**
     * Mode flag for the same underlying call; only unMuteGroupMemberList passes it, and there is
     * no request-object form of unmute here.
     */
    private static Integer UNMUTE_GROUP_MEMBER = 0;

    @Override
    public void applyForJoinGroup(String groupId) throws SNSException {
        // Only a flat form exists for this operation; the value from executeSnsTaskNew is dropped,
        // so the caller learns nothing beyond whether SNSException was thrown.
        executeSnsTaskNew("applyForJoinGroup", groupManager.applyForJoinGroup(groupId));
    }
    @Override
    public String createGroup(String groupName, Integer groupType) throws SNSException {
        // The label matches the one used by the request overload below, so executeSnsTaskNew
        // cannot tell the two forms apart; GroupManagerImpl later turns this raw string into a
        // group id.
        return executeSnsTaskNew("createGroup", groupManager.createGroup(groupName, groupType));
    }

    @Override
    public String deleteGroupMember(String groupId, List<String> userIds) throws SNSException {
        return executeSnsTaskNew("deleteGroupMember", groupManager.deleteGroupMember(groupId, userIds));
    }

    @Override
    public void dismissGroup(String groupId) throws SNSException {
        executeSnsTaskNew("dismissGroup", groupManager.dismissGroup(groupId));
    }

    @Override
    public String getGroupInfo(String groupId) throws SNSException {
        return executeSnsTaskNew("getGroupInfo", groupManager.getGroupInfo(groupId));
    }

    @Override
    public String getGroupList(Integer limit, Integer offset) throws SNSException {
        // limit and offset are forwarded unchecked and in that order; no null or range handling
        // happens in this class.
        return executeSnsTaskNew("getGroupList", groupManager.getGroupList(limit, offset));
    }

    @Override
    public String getGroupMemberList(String groupId, Integer limit, Integer offset) throws SNSException {
        return executeSnsTaskNew("getGroupMemberList", groupManager.getGroupMemberList(groupId, limit, offset));
    }

    @Override
    public String getGroupSettings(String groupId) throws SNSException {
        return executeSnsTaskNew("getGroupSettings", groupManager.getGroupSettings(groupId));
    }

    @Override
    public String inviteToJoinGroup(String groupId, List<String> uIds) throws SNSException {
        return executeSnsTaskNew("inviteToJoinGroup", groupManager.inviteToJoinGroup(groupId, uIds));
    }

    @Override
    public void modifyMemberNickName(String groupId, String memberNickName) throws SNSException {
        executeSnsTaskNew("modifyMemberNickName", groupManager.modifyMemberNickName(groupId, memberNickName));
    }

    @Override
    public String muteGroupMemberList(String groupId, List<String> userIds) throws SNSException {
        // MUTE_GROUP_MEMBER fills the mode argument, e.g. groupId "g1" with users [u1, u2] becomes
        // muteGroupMemberList("g1", [u1, u2], 1).
        return executeSnsTaskNew("muteGroupMemberList", groupManager.muteGroupMemberList(groupId, userIds,
                MUTE_GROUP_MEMBER));
    }

    @Override
    public void quitGroup(String groupId) throws SNSException {
        executeSnsTaskNew("quitGroup", groupManager.quitGroup(groupId));
    }

    @Override
    public void transferGroup(String groupId, String newOwnerId) throws SNSException {
        executeSnsTaskNew("transferGroup", groupManager.transferGroup(groupId, newOwnerId));
    }

    @Override
    public String unMuteGroupMemberList(String groupId, List<String> userIds) throws SNSException {
        // Reuses the mute call with UNMUTE_GROUP_MEMBER, e.g. the same "g1" and [u1, u2] become
        // muteGroupMemberList("g1", [u1, u2], 0); only that flag and the label differ from
        // muteGroupMemberList.
        return executeSnsTaskNew("unMuteGroupMemberList", groupManager.muteGroupMemberList(groupId, userIds,
                UNMUTE_GROUP_MEMBER));
    }

    @Override
    public void updateGroupInfo(String groupId, String groupName, Integer muteState) throws SNSException {
        // muteState is forwarded exactly as the caller gave it, unlike the member mute methods,
        // which supply their own flag.
        executeSnsTaskNew("updateGroupInfo", groupManager.updateGroupInfo(groupId, groupName, muteState));
    }

    @Override
    public String updateGroupSettings(String groupId, Integer notifyOption, Integer stick) throws SNSException {
        // notifyOption and stick pass straight through; GroupManagerImpl parses the returned
        // string into a GroupSetting.
        return executeSnsTaskNew("updateGroupSettings", groupManager.updateGroupSettings(groupId, notifyOption, stick));
    }

    @Override
    public String createGroup(CreatGroupRequest request) throws SNSException {
        // Request overloads call the getters before anything else, so a null request throws
        // NullPointerException before executeSnsTaskNew runs; whatever the getters return is
        // passed on unchanged.
        return executeSnsTaskNew("createGroup",
                groupManager.createGroup(request.getGroupName(), request.getGroupType()));
    }

    @Override
    public String deleteGroupMember(DeleteGroupMemberRequest request) throws SNSException {
        return executeSnsTaskNew("deleteGroupMember", groupManager.deleteGroupMember(request.getGroupId(),
                request.getUserIds()));
    }

    @Override
    public void dismissGroup(DismissGroupRequest request) throws SNSException {
        executeSnsTaskNew("dismissGroup", groupManager.dismissGroup(request.getGroupId()));
    }

    @Override
    public String getGroupInfo(GetGroupInfoRequest request) throws SNSException {
        return executeSnsTaskNew("getGroupInfo", groupManager.getGroupInfo(request.getGroupId()));
    }

    @Override
    public String getGroupList(GetGroupListRequest request) throws SNSException {
        // Same argument order as the flat getGroupList: limit first, then offset.
        return executeSnsTaskNew("getGroupList", groupManager.getGroupList(request.getLimit(), request.getOffset()));
    }

    @Override
    public String getGroupMemberList(GetGroupMemberListRequest request) throws SNSException {
        return executeSnsTaskNew("getGroupMemberList", groupManager.getGroupMemberList(request.getGroupId(),
                request.getLimit(), request.getOffset()));
    }

    @Override
    public String getGroupSettings(GetGroupSettingsRequest request) throws SNSException {
        return executeSnsTaskNew("getGroupSettings", groupManager.getGroupSettings(request.getGroupId()));
    }

    @Override
    public String inviteToJoinGroup(InviteToJoinGroupRequest request) throws SNSException {
        // The ids come from getuIds and fill the same slot as the uIds parameter of the flat form.
        return executeSnsTaskNew("inviteToJoinGroup", groupManager.inviteToJoinGroup(request.getGroupId(),
                request.getuIds()));
    }

    @Override
    public void modifyMemberNickName(ModifyMemberNickNameRequest request) throws SNSException {
        executeSnsTaskNew("modifyMemberNickName", groupManager.modifyMemberNickName(request.getGroupId(),
                request.getMemberNickName()));
    }

    @Override
    public String muteGroupMemberList(MuteGroupMemberListRequest request) throws SNSException {
        // The mode comes from MUTE_GROUP_MEMBER, not from the request, so this overload can only
        // mute.
        return executeSnsTaskNew("muteGroupMemberList", groupManager.muteGroupMemberList(request.getGroupId(),
                request.getUserIds(), MUTE_GROUP_MEMBER));
    }

    @Override
    public void quitGroup(QuitGroupRequest request) throws SNSException {
        executeSnsTaskNew("quitGroup", groupManager.quitGroup(request.getGroupId()));
    }

    @Override
    public void transferGroup(TransferGroupRequest request) throws SNSException {
        // The request's new owner id fills the second argument, matching the flat transferGroup.
        executeSnsTaskNew("transferGroup", groupManager.transferGroup(request.getGroupId(),
                request.getNewOwnerId()));
    }

    @Override
    public void updateGroupInfo(UpdateGroupInfoRequest request) throws SNSException {
        // The three values are taken from the request in the same order as the flat
        // updateGroupInfo: groupId, groupName, muteState.
        executeSnsTaskNew("updateGroupInfo", groupManager.updateGroupInfo(request.getGroupId(),
                request.getGroupName(), request.getMuteState()));
    }

    @Override
    public String updateGroupSettings(UpdateGroupSettingsRequest request) throws SNSException {
        // As in the flat form, the result is returned as a raw string for GroupManagerImpl to
        // parse into a GroupSetting.
        return executeSnsTaskNew("updateGroupSettings", groupManager.updateGroupSettings(request.getGroupId(),
                request.getNotifyOption(), request.getStick()));
    }

}
