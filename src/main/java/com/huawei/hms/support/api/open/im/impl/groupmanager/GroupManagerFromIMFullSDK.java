/*
 * Turns each group operation into a SimpleRequest that carries an "open.sns." API name, the module
 * name, the app's package name and named parameters, then sends it through the inherited
 * doRequest. Most operations come as two overloads: one takes loose arguments, the other takes a
 * request entity and reads the same fields from it. Paired overloads build requests with the same
 * API name and parameter keys. Methods returning a String mostly use the three-argument doRequest
 * with a result key such as "groupId" or "groupResult"; void methods and both getGroupMemberList
 * overloads use the two-argument form.
 */
package com.huawei.hms.support.api.open.im.impl.groupmanager;

import android.content.Context;
import android.text.TextUtils;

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
import com.huawei.hms.support.api.open.im.fullsdkadapter.base.SimpleRequest;
import com.huawei.hms.support.api.open.im.fullsdkadapter.base.SimpleResponse;
import com.huawei.hms.support.api.open.im.impl.BridgeForIMFullSDK;

import java.util.List;

public class GroupManagerFromIMFullSDK extends BridgeForIMFullSDK implements GroupManagerFromSDK {

    private static final String TAG = GroupManagerFromIMFullSDK.class.getName();

    /**
     * Fixed muteState values: muteGroupMemberList sends 1 and unMuteGroupMemberList sends 0 to the
     * same API name.
     */
    private static Integer UNMUTE_GROUP_MEMBER = 0;
    private static Integer MUTE_GROUP_MEMBER = 1;

    /**
     * Read once from the context in the constructor and sent with every request.
     */
    private final String packageName;

    private final Context context;

    /**
     * Stays null when the constructor gets a null or empty module name, and that null is then
     * passed to every builder's moduleName call.
     */
    private String moduleName;

    /**
     * context must be non-null, since getPackageName is called on it immediately. An empty
     * moduleName is treated like null rather than stored.
     */
    public GroupManagerFromIMFullSDK(final Context context, final String moduleName) {
        this.context = context;
        this.packageName = context.getPackageName();
        if (!TextUtils.isEmpty(moduleName)) {
            this.moduleName = moduleName;
        }
    }

    /**
     * The group key is spelled "groupID" here, as in inviteToJoinGroup and transferGroup, while
     * the other methods use "groupId". Nothing is returned; failures reach the caller as
     * exceptions from doRequest.
     */
    @Override
    public void applyForJoinGroup(final String groupId) throws SNSException {
        SimpleRequest applyForJoinGroupRequest = new SimpleRequest.Builder()
                .apiName("open.sns.applyForJoinGroup")
                .moduleName(moduleName)
                .packageName(packageName)
                .parameter("groupID", groupId)
                .build();
        SimpleResponse applyForJoinGroupResponse = new SimpleResponse();

        //不需要返回值的接口，直接请求，忽略结果
        doRequest(applyForJoinGroupRequest, applyForJoinGroupResponse);
    }

    /**
     * The third doRequest argument, "groupId", is the result key. For example, createGroup("team",
     * 1) sends groupName "team" and groupType 1 and returns what doRequest yields for "groupId".
     */
    @Override
    public String createGroup(final String groupName, final Integer groupType) throws SNSException {
        SimpleRequest createGroupRequest = new SimpleRequest.Builder().apiName(
                "open.sns.createGroup")
                .moduleName(moduleName)
                .packageName(packageName)
                .parameter("groupName", groupName)
                .parameter("groupType", groupType)
                .build();
        SimpleResponse createGroupResponse = new SimpleResponse();

        return doRequest(createGroupRequest, createGroupResponse, "groupId");

    }

    /**
     * The member list goes under "userIds", whereas inviteToJoinGroup and the mute calls use
     * "userList". The result key "groupResult" is shared with invite, mute and unmute.
     */
    @Override
    public String deleteGroupMember(final String groupId, final List<String> userIds)
            throws SNSException {
        SimpleRequest deleteGroupMemberRequest = new SimpleRequest.Builder()
                .apiName("open.sns.deleteGroupMember")
                .moduleName(moduleName)
                .packageName(packageName)
                .parameter("groupId", groupId)
                .parameter("userIds", userIds)
                .build();
        SimpleResponse deleteGroupMemberResponse = new SimpleResponse();

        return doRequest(deleteGroupMemberRequest, deleteGroupMemberResponse,
                "groupResult");

    }

    /**
     * Sends only the group id. The matching entity overload builds the same request.
     */
    @Override
    public void dismissGroup(final String groupId) throws SNSException {
        SimpleRequest dismissGroupRequest = new SimpleRequest.Builder()
                .apiName("open.sns.dismissGroup")
                .moduleName(moduleName)
                .packageName(packageName)
                .parameter("groupId", groupId)
                .build();
        SimpleResponse dismissGroupResponse = new SimpleResponse();

        //不需要返回值的接口，直接请求，忽略结果
        doRequest(dismissGroupRequest, dismissGroupResponse);
    }

    /**
     * Uses result key "group", unlike getGroupSettings, which asks for "groupSetting".
     */
    @Override
    public String getGroupInfo(final String groupId) throws SNSException {
        SimpleRequest getGroupInfoRequest = new SimpleRequest.Builder().apiName(
                "open.sns.getGroupInfo")
                .moduleName(moduleName)
                .packageName(packageName)
                .parameter("groupId", groupId)
                .build();
        SimpleResponse getGroupInfoResponse = new SimpleResponse();

        return doRequest(getGroupInfoRequest, getGroupInfoResponse,
                "group");

    }

    /**
     * limit and offset are passed through unchanged, nulls included; this method does no range
     * checking. Result key "groupInfoList".
     */
    @Override
    public String getGroupList(final Integer limit, final Integer offset) throws SNSException {
        SimpleRequest getGroupListRequest = new SimpleRequest.Builder().apiName(
                "open.sns.getGroupList")
                .moduleName(moduleName)
                .packageName(packageName)
                .parameter("limit", limit)
                .parameter("offset", offset)
                .build();
        SimpleResponse getGroupListResponse = new SimpleResponse();

        return doRequest(getGroupListRequest, getGroupListResponse,
                "groupInfoList");

    }

    /**
     * Unlike the other String-returning methods, this uses the two-argument doRequest, so no
     * result key is named and the return is whatever that form yields.
     */
    @Override
    public String getGroupMemberList(final String groupId, final Integer limit,
                                     final Integer offset) throws SNSException {
        SimpleRequest getGroupMemberListRequest = new SimpleRequest.Builder().apiName(
                "open.sns.getGroupMemberList")
                .moduleName(moduleName)
                .packageName(packageName)
                .parameter("groupId", groupId)
                .parameter("limit", limit)
                .parameter("offset", offset)
                .build();
        SimpleResponse getGroupMemberListResponse = new SimpleResponse();

        return doRequest(getGroupMemberListRequest, getGroupMemberListResponse);

    }

    /**
     * The API name is the singular "open.sns.getGroupSetting", while the update call is
     * "open.sns.updateGroupSettings". Both use result key "groupSetting".
     */
    @Override
    public String getGroupSettings(final String groupId) throws SNSException {
        SimpleRequest getGroupSettingsRequest = new SimpleRequest.Builder().apiName(
                "open.sns.getGroupSetting")
                .moduleName(moduleName)
                .packageName(packageName)
                .parameter("groupId", groupId)
                .build();
        SimpleResponse getGroupSettingResponse = new SimpleResponse();

        return doRequest(getGroupSettingsRequest, getGroupSettingResponse,
                "groupSetting");

    }

    /**
     * Sends "groupID" and "userList" and returns the "groupResult" value.
     */
    @Override
    public String inviteToJoinGroup(final String groupId, final List<String> userList)
            throws SNSException {
        SimpleRequest inviteToJoinGroupRequest = new SimpleRequest.Builder().apiName(
                "open.sns.inviteToJoinGroup")
                .moduleName(moduleName)
                .packageName(packageName)
                .parameter("groupID", groupId)
                .parameter("userList", userList)
                .build();
        SimpleResponse inviteToJoinGroupResponse = new SimpleResponse();

        return doRequest(inviteToJoinGroupRequest, inviteToJoinGroupResponse,
                "groupResult");
    }

    /**
     * The API name is "open.sns.modifyMbNickname" and the nickname travels under "memberNickname";
     * no result is returned.
     */
    @Override
    public void modifyMemberNickName(final String groupId, final String memberNickname)
            throws SNSException {
        SimpleRequest modifyMemberNickNameRequest = new SimpleRequest.Builder().apiName(
                "open.sns.modifyMbNickname")
                .moduleName(moduleName)
                .packageName(packageName)
                .parameter("groupId", groupId)
                .parameter("memberNickname", memberNickname)
                .build();
        SimpleResponse modifyMemberNickNameResponse = new SimpleResponse();

        //不需要返回值的接口，直接请求，忽略结果
        doRequest(modifyMemberNickNameRequest, modifyMemberNickNameResponse);
    }

    /**
     * Shares the API name "open.sns.muteGroupMemberList" with unMuteGroupMemberList; only
     * muteState, fixed here at 1, tells the two apart.
     */
    @Override
    public String muteGroupMemberList(final String groupId, final List<String> userList)
            throws SNSException {
        SimpleRequest muteGroupMemberListRequest = new SimpleRequest.Builder().apiName(
                "open.sns.muteGroupMemberList")
                .moduleName(moduleName)
                .packageName(packageName)
                .parameter("groupId", groupId)
                .parameter("userList", userList)
                .parameter("muteState", MUTE_GROUP_MEMBER)
                .build();
        SimpleResponse muteGroupMemberListResponse = new SimpleResponse();

        return doRequest(muteGroupMemberListRequest, muteGroupMemberListResponse,
                "groupResult");
    }

    /**
     * Sends only the group id; nothing is returned.
     */
    @Override
    public void quitGroup(final String groupId) throws SNSException {
        SimpleRequest quitGroupRequest = new SimpleRequest.Builder()
                .apiName("open.sns.quitGroup")
                .moduleName(moduleName)
                .packageName(packageName)
                .parameter("groupId", groupId)
                .build();
        SimpleResponse quitGroupResponse = new SimpleResponse();

        //不需要返回值的接口，直接请求，忽略结果
        doRequest(quitGroupRequest, quitGroupResponse);
    }

    /**
     * Both keys end in capital "ID" ("groupID", "newOwnerID"), and the entity overload uses the
     * same spelling.
     */
    @Override
    public void transferGroup(final String groupId, final String newOwnerId) throws SNSException {
        SimpleRequest transferGroupRequest = new SimpleRequest.Builder().apiName(
                "open.sns.transferGroup")
                .moduleName(moduleName)
                .packageName(packageName)
                .parameter("groupID", groupId)
                .parameter("newOwnerID", newOwnerId)
                .build();
        SimpleResponse transferGroupResponse = new SimpleResponse();

        //不需要返回值的接口，直接请求，忽略结果
        doRequest(transferGroupRequest, transferGroupResponse);
    }

    /**
     * Same request shape as muteGroupMemberList, but with muteState fixed at 0.
     */
    @Override
    public String unMuteGroupMemberList(final String groupId, final List<String> userList)
            throws SNSException {
        SimpleRequest unMuteGroupMemberListRequest = new SimpleRequest.Builder().apiName(
                "open.sns.muteGroupMemberList")
                .moduleName(moduleName)
                .packageName(packageName)
                .parameter("groupId", groupId)
                .parameter("userList", userList)
                .parameter("muteState", UNMUTE_GROUP_MEMBER)
                .build();
        SimpleResponse unMuteGroupMemberListResponse = new SimpleResponse();

        return doRequest(unMuteGroupMemberListRequest, unMuteGroupMemberListResponse,
                "groupResult");
    }

    /**
     * Here muteState comes from the caller and is passed as given, whereas the mute and unmute
     * methods fix it to 1 or 0.
     */
    @Override
    public void updateGroupInfo(final String groupId, final String groupName, final Integer muteState)
            throws SNSException {
        SimpleRequest updateGroupInfoRequest = new SimpleRequest.Builder().apiName(
                "open.sns.updateGroupInfo")
                .moduleName(moduleName)
                .packageName(packageName)
                .parameter("groupId", groupId)
                .parameter("groupName", groupName)
                .parameter("muteState", muteState)
                .build();
        SimpleResponse updateGroupInfoResponse = new SimpleResponse();

        //不需要返回值的接口，直接请求，忽略结果
        doRequest(updateGroupInfoRequest, updateGroupInfoResponse);
    }

    /**
     * notifyOption and stick are forwarded unchanged. The reply is read under "groupSetting", the
     * same key getGroupSettings uses.
     */
    @Override
    public String updateGroupSettings(final String groupId, final Integer notifyOption, final Integer stick)
            throws SNSException {
        SimpleRequest updateGroupSettingsRequest = new SimpleRequest.Builder().apiName(
                "open.sns.updateGroupSettings")
                .moduleName(moduleName)
                .packageName(packageName)
                .parameter("groupId", groupId)
                .parameter("notifyOption", notifyOption)
                .parameter("stick", stick)
                .build();
        SimpleResponse updateGroupSettingsResponse = new SimpleResponse();

        return doRequest(updateGroupSettingsRequest, updateGroupSettingsResponse,
                "groupSetting");
    }

    /**
     * The entity must be non-null, because getGroupId is called on it directly. Builder calls are
     * ordered differently but set the same fields as the loose overload.
     */
    @Override
    public void dismissGroup(final DismissGroupRequest dismissGroupRequest) throws SNSException {
        SimpleRequest request = new SimpleRequest.Builder().packageName(packageName)
                .moduleName(moduleName)
                .apiName("open.sns.dismissGroup")
                .parameter("groupId", dismissGroupRequest.getGroupId()).build();
        SimpleResponse response = new SimpleResponse();

        //不需要返回值的接口，直接请求，忽略结果
        doRequest(request, response);
    }

    /**
     * Reads the group id from the entity and otherwise matches the loose getGroupInfo, including
     * result key "group".
     */
    @Override
    public String getGroupInfo(final GetGroupInfoRequest getGroupInfoRequest) throws SNSException {
        SimpleRequest request = new SimpleRequest.Builder().packageName(packageName)
                .moduleName(moduleName)
                .apiName("open.sns.getGroupInfo")
                .parameter("groupId", getGroupInfoRequest.getGroupId()).build();
        SimpleResponse response = new SimpleResponse();

        return doRequest(request, response, "group");
    }

    /**
     * Reads the group id from the entity and calls the singular "open.sns.getGroupSetting" API,
     * returning the "groupSetting" value.
     */
    @Override
    public String getGroupSettings(final GetGroupSettingsRequest getGroupSettingsRequest)
            throws SNSException {
        SimpleRequest request = new SimpleRequest.Builder().packageName(packageName)
                .moduleName(moduleName)
                .apiName("open.sns.getGroupSetting")
                .parameter("groupId", getGroupSettingsRequest.getGroupId()).build();
        SimpleResponse response = new SimpleResponse();

        return doRequest(request, response, "groupSetting");
    }

    /**
     * Reads the group id from the entity; the result is discarded like the loose quitGroup.
     */
    @Override
    public void quitGroup(final QuitGroupRequest quitGroupRequest) throws SNSException {
        SimpleRequest request = new SimpleRequest.Builder().packageName(packageName)
                .moduleName(moduleName)
                .apiName("open.sns.quitGroup")
                .parameter("groupId", quitGroupRequest.getGroupId()).build();
        SimpleResponse response = new SimpleResponse();

        //不需要返回值的接口，直接请求，忽略结果
        doRequest(request, response);
    }

    /**
     * The parameter named getGroupInfoRequest is a CreatGroupRequest; its groupName and groupType
     * fill the same keys as the loose createGroup.
     */
    @Override
    public String createGroup(final CreatGroupRequest getGroupInfoRequest) throws SNSException {
        SimpleRequest request = new SimpleRequest.Builder().packageName(packageName)
                .moduleName(moduleName)
                .apiName("open.sns.createGroup")
                .parameter("groupName", getGroupInfoRequest.getGroupName())
                .parameter("groupType", getGroupInfoRequest.getGroupType()).build();
        SimpleResponse response = new SimpleResponse();

        return doRequest(request, response, "groupId");
    }

    /**
     * The entity's getUserIds feeds "userIds", matching the loose overload's key.
     */
    @Override
    public String deleteGroupMember(final DeleteGroupMemberRequest deleteGroupMemberRequest)
            throws SNSException {
        SimpleRequest request = new SimpleRequest.Builder().packageName(packageName)
                .moduleName(moduleName)
                .apiName("open.sns.deleteGroupMember")
                .parameter("groupId", deleteGroupMemberRequest.getGroupId())
                .parameter("userIds", deleteGroupMemberRequest.getUserIds()).build();
        SimpleResponse response = new SimpleResponse();

        return doRequest(request, response, "groupResult");
    }

    /**
     * limit and offset come from the entity unchecked, and the result key is "groupInfoList".
     */
    @Override
    public String getGroupList(final GetGroupListRequest getGroupListRequest) throws SNSException {
        SimpleRequest request = new SimpleRequest.Builder().packageName(packageName)
                .moduleName(moduleName)
                .apiName("open.sns.getGroupList")
                .parameter("limit", getGroupListRequest.getLimit())
                .parameter("offset", getGroupListRequest.getOffset()).build();
        SimpleResponse response = new SimpleResponse();

        return doRequest(request, response, "groupInfoList");
    }

    /**
     * The entity's getuIds value is sent under "userList", next to "groupID".
     */
    @Override
    public String inviteToJoinGroup(final InviteToJoinGroupRequest inviteToJoinGroupRequest)
            throws SNSException {
        SimpleRequest request = new SimpleRequest.Builder().packageName(packageName)
                .moduleName(moduleName)
                .apiName("open.sns.inviteToJoinGroup")
                .parameter("groupID", inviteToJoinGroupRequest.getGroupId())
                .parameter("userList", inviteToJoinGroupRequest.getuIds()).build();
        SimpleResponse response = new SimpleResponse();

        return doRequest(request, response, "groupResult");
    }

    /**
     * getMemberNickName fills "memberNickname" for the "open.sns.modifyMbNickname" API.
     */
    @Override
    public void modifyMemberNickName(final ModifyMemberNickNameRequest modifyMemberNickNameRequest)
            throws SNSException {
        SimpleRequest request = new SimpleRequest.Builder().packageName(packageName)
                .moduleName(moduleName)
                .apiName("open.sns.modifyMbNickname")
                .parameter("groupId", modifyMemberNickNameRequest.getGroupId())
                .parameter("memberNickname",
                        modifyMemberNickNameRequest.getMemberNickName()).build();
        SimpleResponse response = new SimpleResponse();

        //不需要返回值的接口，直接请求，忽略结果
        doRequest(request, response);
    }

    /**
     * getNewOwnerId fills "newOwnerID", and the group id travels under "groupID".
     */
    @Override
    public void transferGroup(final TransferGroupRequest transferGroupRequest) throws SNSException {
        SimpleRequest request = new SimpleRequest.Builder().packageName(packageName)
                .moduleName(moduleName)
                .apiName("open.sns.transferGroup")
                .parameter("groupID", transferGroupRequest.getGroupId())
                .parameter("newOwnerID", transferGroupRequest.getNewOwnerId()).build();
        SimpleResponse response = new SimpleResponse();

        //不需要返回值的接口，直接请求，忽略结果
        doRequest(request, response);
    }

    /**
     * Like its loose twin, this uses the two-argument doRequest with no result key.
     */
    @Override
    public String getGroupMemberList(final GetGroupMemberListRequest getGroupMemberListRequest)
            throws SNSException {
        SimpleRequest request = new SimpleRequest.Builder().packageName(packageName)
                .moduleName(moduleName)
                .apiName("open.sns.getGroupMemberList")
                .parameter("groupId", getGroupMemberListRequest.getGroupId())
                .parameter("limit", getGroupMemberListRequest.getLimit())
                .parameter("offset", getGroupMemberListRequest.getOffset()).build();
        SimpleResponse response = new SimpleResponse();

        return doRequest(request, response);
    }

    /**
     * The entity supplies the group and users, but muteState is always 1 here, regardless of the
     * entity's contents.
     */
    @Override
    public String muteGroupMemberList(final MuteGroupMemberListRequest muteGroupMemberListRequest)
            throws SNSException {
        SimpleRequest request = new SimpleRequest.Builder().packageName(packageName)
                .moduleName(moduleName)
                .apiName("open.sns.muteGroupMemberList")
                .parameter("groupId", muteGroupMemberListRequest.getGroupId())
                .parameter("userList", muteGroupMemberListRequest.getUserIds())
                .parameter("muteState", MUTE_GROUP_MEMBER).build();
        SimpleResponse response = new SimpleResponse();

        return doRequest(request, response, "groupResult");
    }

    /**
     * Unlike the mute methods, this sends the entity's own muteState value.
     */
    @Override
    public void updateGroupInfo(final UpdateGroupInfoRequest updateGroupInfoRequest)
            throws SNSException {
        SimpleRequest request = new SimpleRequest.Builder().packageName(packageName)
                .moduleName(moduleName)
                .apiName("open.sns.updateGroupInfo")
                .parameter("groupId", updateGroupInfoRequest.getGroupId())
                .parameter("groupName", updateGroupInfoRequest.getGroupName())
                .parameter("muteState", updateGroupInfoRequest.getMuteState()).build();
        SimpleResponse response = new SimpleResponse();

        //不需要返回值的接口，直接请求，忽略结果
        doRequest(request, response);
    }

    /**
     * The entity's notifyOption and stick go out unchanged, and the "groupSetting" value is
     * returned.
     */
    @Override
    public String updateGroupSettings(final UpdateGroupSettingsRequest updateGroupSettingsRequest)
            throws SNSException {
        SimpleRequest request = new SimpleRequest.Builder().packageName(packageName)
                .moduleName(moduleName)
                .apiName("open.sns.updateGroupSettings")
                .parameter("groupId", updateGroupSettingsRequest.getGroupId())
                .parameter("notifyOption",
                        updateGroupSettingsRequest.getNotifyOption())
                .parameter("stick", updateGroupSettingsRequest.getStick()).build();
        SimpleResponse response = new SimpleResponse();

        return doRequest(request, response, "groupSetting");
    }

}
