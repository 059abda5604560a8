/*
 * Serves the public group API by delegating to a backend chosen in build() and turning its JSON
 * string results into entity beans. A caller constructs it with a Context, may set a module name,
 * then must call build() before any operation. build() picks the backend with APIUtil.useImKit.
 * Data-returning methods pass the backend string through Converter.convertStrToJsonBean into
 * GroupResult, Group, GroupInfoList, GroupMemberInfoList or GroupSetting, while void methods only
 * forward. Only createGroup treats the backends differently, unwrapping a group id for the IM kit
 * backend.
 */
package com.huawei.hms.support.api.open.im.impl.groupmanager;

import android.content.Context;

import com.huawei.hms.support.api.open.im.api.GroupManager;
import com.huawei.hms.support.api.open.im.entity.sns.CreatGroupRequest;
import com.huawei.hms.support.api.open.im.entity.sns.DeleteGroupMemberRequest;
import com.huawei.hms.support.api.open.im.entity.sns.DismissGroupRequest;
import com.huawei.hms.support.api.open.im.entity.sns.GetGroupInfoRequest;
import com.huawei.hms.support.api.open.im.entity.sns.GetGroupListRequest;
import com.huawei.hms.support.api.open.im.entity.sns.GetGroupMemberListRequest;
import com.huawei.hms.support.api.open.im.entity.sns.GetGroupSettingsRequest;
import com.huawei.hms.support.api.open.im.entity.sns.Group;
import com.huawei.hms.support.api.open.im.entity.sns.GroupInfoList;
import com.huawei.hms.support.api.open.im.entity.sns.GroupMemberInfoList;
import com.huawei.hms.support.api.open.im.entity.sns.GroupResult;
import com.huawei.hms.support.api.open.im.entity.sns.GroupSetting;
import com.huawei.hms.support.api.open.im.entity.sns.InviteToJoinGroupRequest;
import com.huawei.hms.support.api.open.im.entity.sns.ModifyMemberNickNameRequest;
import com.huawei.hms.support.api.open.im.entity.sns.MuteGroupMemberListRequest;
import com.huawei.hms.support.api.open.im.entity.sns.QuitGroupRequest;
import com.huawei.hms.support.api.open.im.entity.sns.TransferGroupRequest;
import com.huawei.hms.support.api.open.im.entity.sns.UpdateGroupInfoRequest;
import com.huawei.hms.support.api.open.im.entity.sns.UpdateGroupSettingsRequest;
import com.huawei.hms.support.api.open.im.exception.SNSException;
import com.huawei.hms.support.api.open.im.impl.Converter;
import com.huawei.hms.support.api.open.im.impl.innerentity.GroupIdBean;
import com.huawei.hms.support.api.open.im.util.APIUtil;

import java.util.List;

/**
 * GroupMgrImpl
 */
public class GroupManagerImpl implements GroupManager {
    /**
     * Used both to choose the backend in build() and to construct the full-SDK backend.
     */
    private final Context context;
    /**
     * Null until build() runs, and every operation dereferences it, so calling any operation first
     * throws NullPointerException; each build() replaces it with a new backend.
     */
    private GroupManagerFromSDK groupManagerFromSDK;
    /**
     * Read only in build() and only for the full-SDK backend; changing it after build() does not
     * affect the backend already created.
     */
    private String moduleName;

    /**
     * generator.
     */
    public GroupManagerImpl(Context context) {
        // No backend is chosen here; the instance is unusable until build().
        this.context = context;
    }

    /**
     * generate group handler
     */
    public GroupManagerImpl build() {
        // Evaluated on each build(): true selects GroupManagerFromIMSDK, which is created without
        // the module name; false selects GroupManagerFromIMFullSDK with the current context and
        // moduleName.
        if (APIUtil.useImKit(this.context)) {
            groupManagerFromSDK = new GroupManagerFromIMSDK();
        } else {
            groupManagerFromSDK = new GroupManagerFromIMFullSDK(this.context, moduleName);
        }
        // Returning this lets build() end a chain such as new
        // GroupManagerImpl(context).moduleName(name).build().
        return this;
    }

    @Override
    public String createGroup(String groupName, Integer groupType) throws SNSException {
        String resultString = groupManagerFromSDK.createGroup(groupName, groupType);
        // The IM kit backend's string is parsed as JSON into GroupIdBean and replaced by its id,
        // e.g. a bean whose getGroupId is "g1" yields "g1"; a null parse result yields null. The
        // full-SDK backend's string is returned unchanged.
        if (groupManagerFromSDK instanceof GroupManagerFromIMSDK) {
            GroupIdBean result = Converter.convertStrToJsonBean(resultString, GroupIdBean.class);
            resultString = (result == null) ? null : result.getGroupId();
        }
        return resultString;
    }

    @Override
    public GroupResult deleteGroupMember(String groupId, List<String> userIds) throws SNSException {
        String result = groupManagerFromSDK.deleteGroupMember(groupId, userIds);
        // The backend string is parsed into GroupResult with no null check here, so whatever
        // Converter returns reaches the caller.
        return Converter.convertStrToJsonBean(result, GroupResult.class);
    }

    @Override
    public void dismissGroup(String groupId) throws SNSException {
        // Void operations only forward; nothing is parsed and nothing comes back except a thrown
        // SNSException.
        groupManagerFromSDK.dismissGroup(groupId);
    }

    @Override
    public Group getGroupInfo(String groupId) throws SNSException {
        String result = groupManagerFromSDK.getGroupInfo(groupId);
        return Converter.convertStrToJsonBean(result, Group.class);
    }

    @Override
    public GroupInfoList getGroupList(Integer limit, Integer offset) throws SNSException {
        String groupListStr = groupManagerFromSDK.getGroupList(limit, offset);
        // limit and offset go through unchanged; the backend's list string becomes a
        // GroupInfoList.
        return Converter.convertStrToJsonBean(groupListStr, GroupInfoList.class);
    }

    @Override
    public GroupMemberInfoList getGroupMemberList(String groupId, Integer limit, Integer offset) throws SNSException {
        String memberListStr = groupManagerFromSDK.getGroupMemberList(groupId, limit, offset);
        // The member list string becomes a GroupMemberInfoList; paging values are forwarded as
        // given.
        return Converter.convertStrToJsonBean(memberListStr, GroupMemberInfoList.class);
    }

    @Override
    public GroupSetting getGroupSettings(String groupId) throws SNSException {
        String groupSettingStr = groupManagerFromSDK.getGroupSettings(groupId);
        // The settings string becomes a GroupSetting, the same type that updateGroupSettings
        // returns.
        return Converter.convertStrToJsonBean(groupSettingStr, GroupSetting.class);
    }

    @Override
    public GroupResult inviteToJoinGroup(String groupId, List<String> uIds) throws SNSException {
        String groupResultStr = groupManagerFromSDK.inviteToJoinGroup(groupId, uIds);
        return Converter.convertStrToJsonBean(groupResultStr, GroupResult.class);
    }

    @Override
    public void modifyMemberNickName(String groupId, String memberNickName) throws SNSException {
        groupManagerFromSDK.modifyMemberNickName(groupId, memberNickName);
    }

    @Override
    public GroupResult muteGroupMemberList(String groupId, List<String> userIds) throws SNSException {
        String groupResultStr = groupManagerFromSDK.muteGroupMemberList(groupId, userIds);
        // Which members are muted, and how the mode is set, is left to the backend; only the parse
        // into GroupResult happens here.
        return Converter.convertStrToJsonBean(groupResultStr, GroupResult.class);
    }

    @Override
    public void quitGroup(String groupId) throws SNSException {
        groupManagerFromSDK.quitGroup(groupId);
    }

    @Override
    public void transferGroup(String groupId, String newOwnerId) throws SNSException {
        groupManagerFromSDK.transferGroup(groupId, newOwnerId);
    }

    @Override
    public GroupResult unMuteGroupMemberList(String groupId, List<String> userIds) throws SNSException {
        String groupResultStr = groupManagerFromSDK.unMuteGroupMemberList(groupId, userIds);
        // Parsed into the same GroupResult type as muteGroupMemberList; the backend supplies the
        // unmute mode.
        return Converter.convertStrToJsonBean(groupResultStr, GroupResult.class);
    }

    @Override
    public void updateGroupInfo(String groupId, String groupName, Integer muteState) throws SNSException {
        groupManagerFromSDK.updateGroupInfo(groupId, groupName, muteState);
    }

    @Override
    public GroupSetting updateGroupSettings(String groupId, Integer notifyOption, Integer stick) throws SNSException {
        String groupSettingStr = groupManagerFromSDK.updateGroupSettings(groupId, notifyOption, stick);
        // The updated settings come back as a string and are parsed into GroupSetting, the same as
        // getGroupSettings.
        return Converter.convertStrToJsonBean(groupSettingStr, GroupSetting.class);
    }

    @Override
    public void dismissGroup(DismissGroupRequest request) throws SNSException {
        // Request overloads hand the whole request to the backend and read no field here, so any
        // null handling is up to the chosen backend.
        groupManagerFromSDK.dismissGroup(request);
    }

    @Override
    public void modifyMemberNickName(ModifyMemberNickNameRequest request) throws SNSException {
        groupManagerFromSDK.modifyMemberNickName(request);
    }

    @Override
    public void quitGroup(QuitGroupRequest request) throws SNSException {
        groupManagerFromSDK.quitGroup(request);
    }

    @Override
    public void transferGroup(TransferGroupRequest request) throws SNSException {
        groupManagerFromSDK.transferGroup(request);
    }

    @Override
    public void updateGroupInfo(UpdateGroupInfoRequest request) throws SNSException {
        groupManagerFromSDK.updateGroupInfo(request);
    }

    @Override
    public GroupResult deleteGroupMember(DeleteGroupMemberRequest request) throws SNSException {
        // The parse into GroupResult is the same as in the flat deleteGroupMember, so both forms
        // return the same type for the same backend output.
        String result = groupManagerFromSDK.deleteGroupMember(request);
        return Converter.convertStrToJsonBean(result, GroupResult.class);
    }

    @Override
    public Group getGroupInfo(GetGroupInfoRequest request) throws SNSException {
        String result = groupManagerFromSDK.getGroupInfo(request);
        return Converter.convertStrToJsonBean(result, Group.class);
    }

    @Override
    public GroupInfoList getGroupList(GetGroupListRequest request) throws SNSException {
        String groupListStr = groupManagerFromSDK.getGroupList(request);
        // The parse is the same as in the flat getGroupList; paging is read from the request by
        // the backend.
        return Converter.convertStrToJsonBean(groupListStr, GroupInfoList.class);
    }

    @Override
    public GroupMemberInfoList getGroupMemberList(GetGroupMemberListRequest request) throws SNSException {
        String memberListStr = groupManagerFromSDK.getGroupMemberList(request);
        return Converter.convertStrToJsonBean(memberListStr, GroupMemberInfoList.class);
    }

    @Override
    public GroupSetting getGroupSettings(GetGroupSettingsRequest request) throws SNSException {
        String groupSettingStr = groupManagerFromSDK.getGroupSettings(request);
        return Converter.convertStrToJsonBean(groupSettingStr, GroupSetting.class);
    }

    @Override
    public GroupResult inviteToJoinGroup(InviteToJoinGroupRequest request) throws SNSException {
        String groupResultStr = groupManagerFromSDK.inviteToJoinGroup(request);
        return Converter.convertStrToJsonBean(groupResultStr, GroupResult.class);
    }

    @Override
    public GroupResult muteGroupMemberList(MuteGroupMemberListRequest request) throws SNSException {
        String groupResultStr = groupManagerFromSDK.muteGroupMemberList(request);
        // The request is forwarded whole, and the IM kit backend always applies the mute flag for
        // this form.
        return Converter.convertStrToJsonBean(groupResultStr, GroupResult.class);
    }

    @Override
    public GroupSetting updateGroupSettings(UpdateGroupSettingsRequest request) throws SNSException {
        String groupSettingStr = groupManagerFromSDK.updateGroupSettings(request);
        return Converter.convertStrToJsonBean(groupSettingStr, GroupSetting.class);
    }

    @Override
    public String createGroup(CreatGroupRequest request) throws SNSException {
        String resultString = groupManagerFromSDK.createGroup(request);
        // This is the same unwrapping as the flat createGroup, so both forms return the id from
        // GroupIdBean for the IM kit backend and the raw string otherwise.
        if (groupManagerFromSDK instanceof GroupManagerFromIMSDK) {
            GroupIdBean result = Converter.convertStrToJsonBean(resultString, GroupIdBean.class);
            resultString = (result == null) ? null : result.getGroupId();
        }
        return resultString;
    }

    @Override
    public void applyForJoinGroup(String groupId) throws SNSException {
        // This operation has no request form and no result; it is forwarded as is.
        groupManagerFromSDK.applyForJoinGroup(groupId);
    }

    /**
     * set module name
     *
     * @param moduleName module name
     * @return this manager
     */
    public GroupManagerImpl moduleName(String moduleName) {
        // Only stores the name; it takes effect at the next build(), so it must be called before
        // build() to reach the full-SDK backend.
        this.moduleName = moduleName;
        return this;
    }
}
