package com.huawei.hms.support.api.open.im.api;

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

import java.util.List;

/**
 * SNS服务的相关接口
 *
 */
public interface GroupManager {
    /**
     * 创建群组
     *
     * @param request CreatGroupRequest
     * @return 群组ID
     * @throws SNSException 异常信息
     */
    String createGroup(CreatGroupRequest request) throws SNSException;

    /**
     * 创建群组
     *
     * @param groupName 群组名称
     * @param joinType  加群方式
     * @return 群组ID
     * @throws SNSException 异常信息
     */
    String createGroup(String groupName, Integer joinType) throws SNSException;

    /**
     * 删除群成员
     *
     * @throws SNSException 异常信息
     * @param request DeleteGroupMemberRequest
     */
    GroupResult deleteGroupMember(DeleteGroupMemberRequest request) throws SNSException;

    /**
     * 删除群成员
     *
     * @throws SNSException 异常信息
     * @param groupId 群组Id
     * @param members 删除的群成员
     */
    GroupResult deleteGroupMember(String groupId, List<String> members) throws SNSException;

    /**
     * 解散群聊
     *
     * @param request DismissGroupRequest
     * @throws SNSException 异常信息
     */
    void dismissGroup(DismissGroupRequest request) throws SNSException;

    /**
     * 解散群聊
     *
     * @param groupId 群组ID
     * @throws SNSException 异常信息
     */
    void dismissGroup(String groupId) throws SNSException;

    /**
     * 获取群组信息
     *
     * @param request GetGroupInfoRequest
     * @return 群组信息
     * @throws SNSException 异常信息
     */
    Group getGroupInfo(GetGroupInfoRequest request) throws SNSException;

    /**
     * 获取群组信息
     *
     * @param groupId 群组ID
     * @return 群组信息
     * @throws SNSException 异常信息
     */
    Group getGroupInfo(String groupId) throws SNSException;

    /**
     * 获取群组列表
     *
     * @param getGroupListReq GetGroupListRequest
     * @return 群组列表
     * @throws SNSException 异常信息
     */
    GroupInfoList getGroupList(GetGroupListRequest getGroupListReq) throws SNSException;

    /**
     * 获取群组列表
     *
     * @param pageNum  页码
     * @param pageSize 每页数量
     * @return 群组列表
     * @throws SNSException 异常信息
     */
    GroupInfoList getGroupList(Integer pageNum, Integer pageSize) throws SNSException;

    /**
     * 获取群成员列表
     *
     * @param request 获取群成员列表请求结构体
     * @return 群成员信息
     * @throws SNSException 异常信息
     */
    GroupMemberInfoList getGroupMemberList(GetGroupMemberListRequest request) throws SNSException;

    /**
     * 获取群成员列表
     *
     * @param groupId  群组ID
     * @param pageNum  页码
     * @param pageSize 每页数量
     * @return 群成员信息
     * @throws SNSException 异常信息
     */
    GroupMemberInfoList getGroupMemberList(String groupId, Integer pageNum, Integer pageSize)
            throws SNSException;

    /**
     * 获取群配置
     *
     * @param request GetGroupSettingsRequest
     * @return 群配置
     * @throws SNSException 异常信息
     */
    GroupSetting getGroupSettings(GetGroupSettingsRequest request) throws SNSException;

    /**
     * 获取群配置
     *
     * @param groupId 群组ID
     * @return 群配置
     * @throws SNSException 异常信息
     */
    GroupSetting getGroupSettings(String groupId) throws SNSException;

    /**
     * 邀请好友入群
     *
     * @param request InviteToJoinGroupRequest
     * @throws SNSException 异常信息
     */
    GroupResult inviteToJoinGroup(InviteToJoinGroupRequest request) throws SNSException;

    /**
     * 邀请好友入群
     *
     * @throws SNSException 异常信息
     * @param groupId 群组ID
     * @param members 群成员
     */
    GroupResult inviteToJoinGroup(String groupId, List<String> members) throws SNSException;

    /**
     * 入群申请
     *
     * @param groupId 群组Id
     * @throws SNSException 异常信息
     */
    void applyForJoinGroup(String groupId) throws SNSException;

    /**
     * 禁言群成员
     *
     * @param request MuteGroupMemberListRequest
     * @throws SNSException 异常信息
     */
    GroupResult muteGroupMemberList(MuteGroupMemberListRequest request) throws SNSException;

    /**
     * 禁言群成员
     *
     * @throws SNSException 异常信息
     * @param groupId 群组ID
     * @param members 成员列表
     */
    GroupResult muteGroupMemberList(String groupId, List<String> members) throws SNSException;

    /**
     * 解除群成员禁言
     *
     * @throws SNSException 异常信息
     * @param groupId 群组ID
     * @param members 成员列表
     */
    GroupResult unMuteGroupMemberList(String groupId, List<String> members) throws SNSException;

    /**
     * 修改群成员昵称
     *
     * @throws SNSException 异常信息
     * @param request ModifyMemberNickNameRequest
     */
    void modifyMemberNickName(ModifyMemberNickNameRequest request) throws SNSException;

    /**
     * 修改群成员昵称
     *
     * @param groupId       群组Id
     * @param newNickName 新昵称
     * @throws SNSException 异常信息
     */
    void modifyMemberNickName(String groupId, String newNickName) throws SNSException;

    /**
     * 退出群组
     *
     * @param request QuitGroupRequest
     * @throws SNSException 异常信息
     */
    void quitGroup(QuitGroupRequest request) throws SNSException;

    /**
     * 退出群组
     *
     * @param groupId 群组ID
     * @throws SNSException 异常信息
     */
    void quitGroup(String groupId) throws SNSException;

    /**
     * 转让群组，群主将群组转让给群成员
     *
     * @param request TransferGroupRequest
     * @throws SNSException 异常信息
     */
    void transferGroup(TransferGroupRequest request) throws SNSException;

    /**
     * 转让群组，群主将群组转让给群成员
     *
     * @throws SNSException 异常信息
     * @param groupId 群组ID
     * @param newOwnerId 新主人Id
     */
    void transferGroup(String groupId, String newOwnerId) throws SNSException;

    /**
     * 更新群组信息
     *
     * @param request UpdateGroupInfoRequest
     * @throws SNSException 异常信息
     */
    void updateGroupInfo(UpdateGroupInfoRequest request) throws SNSException;

    /**
     * 更新群组信息
     *
     * @throws SNSException 异常信息
     * @param groupId   群组Id
     * @param groupName 群组名称
     * @param joinType  加群方式
     */
    void updateGroupInfo(String groupId, String groupName, Integer joinType) throws SNSException;

    /**
     * 修改群设置
     *
     * @param request UpdateGroupSettingsRequest
     * @return GroupSetting
     * @throws SNSException 异常信息
     */
    GroupSetting updateGroupSettings(UpdateGroupSettingsRequest request) throws SNSException;

    /**
     * 修改群设置
     *
     * @param groupId 群组Id
     * @param type  设置项
     * @param settings  配置项
     * @return GroupSetting
     * @throws SNSException 异常信息
     */
    GroupSetting updateGroupSettings(String groupId, Integer type, Integer settings) throws SNSException;
}
