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

import java.util.List;

/**
 * Interface for GroupManager. The return value is jsonString.
 */
public interface GroupManagerFromSDK {
    /**
     * data means JSON String.<br>
     * groupId.
     * @see GroupResult
     */
    String deleteGroupMember(String groupId, List<String> userIds) throws SNSException;

    /**
     * dismiss group.
     */
    void dismissGroup(String groupId) throws SNSException;

    /**
     * get group information.
     * @see Group
     */
    String getGroupInfo(String groupId) throws SNSException;

    /**
     * json data string.<br>
     * list of Group.
     * @see GroupInfoList
     */
    String getGroupList(Integer limit, Integer offset) throws SNSException;

    /**
     * json data string.<br>
     * list of GroupMember.
     * @see GroupMemberInfoList
     */
    String getGroupMemberList(String groupId, Integer limit, Integer offset) throws SNSException;

    /**
     * get group setting information.
     * @see GroupSetting
     */
    String getGroupSettings(String groupId) throws SNSException;

    /**
     * json data string.<br>
     * group id.
     * @see GroupResult
     */
    String inviteToJoinGroup(String groupId, List<String> uIds) throws SNSException;

    /**
     * modify member nick name.
     */
    void modifyMemberNickName(String groupId, String memberNickName) throws SNSException;

    /**
     * json data string.<br>
     * group id.
     * @see GroupResult
     */
    String muteGroupMemberList(String groupId, List<String> userIds) throws SNSException;

    /**
     * quit group.
     */
    void quitGroup(String groupId) throws SNSException;

    /**
     * transfer group
     */
    void transferGroup(String groupId, String newOwnerId) throws SNSException;

    /**
     * json data string.<br>
     * group id.
     * @see GroupResult
     */
    String unMuteGroupMemberList(String groupId, List<String> userIds) throws SNSException;

    /**
     * update group
     */
    void updateGroupInfo(String groupId, String groupName, Integer muteState) throws SNSException;

    /**
     * json data string.<br>
     * group setting information.
     * @see GroupSetting
     */
    String updateGroupSettings(String groupId, Integer notifyOption, Integer stick) throws SNSException;

    /**
     * json data string.<br>
     * group id.
     */
    String createGroup(CreatGroupRequest request) throws SNSException;

    /**
     * json data string.<br>
     * group id.
     */
    String deleteGroupMember(DeleteGroupMemberRequest request) throws SNSException;

    /**
     * Request form of dismissGroup(String), taking the group id from the request. It returns
     * nothing, so a failed dismissal is only seen as SNSException.
     */
    void dismissGroup(DismissGroupRequest request) throws SNSException;

    /**
     * json data string.<br>
     * group information.
     */
    String getGroupInfo(GetGroupInfoRequest request) throws SNSException;

    /**
     * json data string.<br>
     * group id list.
     */
    String getGroupList(GetGroupListRequest request) throws SNSException;

    /**
     * json data string.<br>
     * list of GroupMember.
     */
    String getGroupMemberList(GetGroupMemberListRequest request) throws SNSException;

    /**
     * json data string.<br>
     * group setting information.
     */
    String getGroupSettings(GetGroupSettingsRequest request) throws SNSException;

    /**
     * json data string.<br>
     * group id.
     */
    String inviteToJoinGroup(InviteToJoinGroupRequest request) throws SNSException;

    /**
     * Request form of modifyMemberNickName(String, String), with the group id and nick name read
     * from the request. No result is returned.
     */
    void modifyMemberNickName(ModifyMemberNickNameRequest request) throws SNSException;

    /**
     * json data string.<br>
     * group id.
     */
    String muteGroupMemberList(MuteGroupMemberListRequest request) throws SNSException;

    /**
     * Request form of quitGroup(String). Nothing is returned, and a failure comes back as
     * SNSException.
     */
    void quitGroup(QuitGroupRequest request) throws SNSException;

    /**
     * Request form of transferGroup(String, String). The new owner id is read from the request
     * along with the group id. Nothing is returned.
     */
    void transferGroup(TransferGroupRequest request) throws SNSException;

    /**
     * Request form of updateGroupInfo, with the group name and mute state carried in the request.
     * Nothing is returned.
     */
    void updateGroupInfo(UpdateGroupInfoRequest request) throws SNSException;

    /**
     * json data string.<br>
     * group setting information.
     */
    String updateGroupSettings(UpdateGroupSettingsRequest request) throws SNSException;

    /**
     * Applies to join a group by id. Only this String form exists, with no request overload. No
     * result is returned, so failure is reported only as SNSException.
     */
    void applyForJoinGroup(String groupId) throws SNSException;

    /**
     * data means JSON String.<br>
     * groupId.
     */
    String createGroup(String groupName, Integer groupType) throws SNSException;
}
