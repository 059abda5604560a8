/*
 * Enumerates two room roles, each pairing a numeric value, 1 or 2, with the matching HRTC SDK role
 * type. The label string passed to the constructor is never stored.
 */
package com.huawei.game.gmme.voice.rtc.role;

import com.huawei.rtc.models.HRTCUserInfo;

public enum RoomRole {

    /**
     * joiner
     */
    ROOM_ROLE_JOINER(1, "joiner", HRTCUserInfo.HRTCRoleType.HRTC_ROLE_TYPE_JOINER),

    /**
     * player
     */
    ROOM_ROLE_PLAYER(2, "player", HRTCUserInfo.HRTCRoleType.HRTC_ROLE_TYPE_PLAYER);

    private int value;

    private HRTCUserInfo.HRTCRoleType roleType;

    RoomRole(int value, String str, HRTCUserInfo.HRTCRoleType roleType) {
        this.value = value;
        this.roleType = roleType;
    }

    public int getValue() {
        return value;
    }

    public HRTCUserInfo.HRTCRoleType getRoleType() {
        return roleType;
    }
}
