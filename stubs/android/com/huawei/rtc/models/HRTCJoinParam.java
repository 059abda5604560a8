/*
 * Stand-in for the maker's real-time voice SDK (com.huawei.rtc), which is not served: what a join sends.
 */
package com.huawei.rtc.models;

public class HRTCJoinParam {
    public enum HRTCRoleType {
        HRTC_ROLE_TYPE_JOINER, HRTC_ROLE_TYPE_PLAYER
    }

    String userId;

    String roomId;

    String userName;

    String authorization;

    Long ctime;

    HRTCRoleType role;

    public String getUserId() {
        return userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAuthorization() {
        return authorization;
    }

    public Long getCtime() {
        return ctime;
    }

    public HRTCRoleType getRole() {
        return role;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * These four setters drop their argument here, unlike the SDK's join parameters, which keep
     * each value.
     */
    public void setOptionalInfo(String optionalInfo) {
    }

    public void setScenario(int scenario) {
    }

    public void setAutoSubscribeAudio(boolean autoSubscribeAudio) {
    }

    public void setAutoSubscribeVideo(boolean autoSubscribeVideo) {
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRole(HRTCRoleType role) {
        this.role = role;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setCtime(Long ctime) {
        this.ctime = ctime;
    }
}
