/*
 * Stand-in for the maker's real-time voice SDK (com.huawei.rtc), which is not served: user roles.
 */
package com.huawei.rtc.models;

public class HRTCUserInfo {
    public enum HRTCRoleType {
        HRTC_ROLE_TYPE_JOINER, HRTC_ROLE_TYPE_PLAYER
    }
}
