/*
 * Holds a nickname and avatar behind getters only; nothing in the class assigns them, so both stay
 * null unless set from outside.
 */
package com.huawei.game.dev.gdp.android.sdk.auth.user.bean.response;

/**
 * The player's public profile.
 */
public class GOpenUserInfoResp {
    private String nickName;

    private String avatar;

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }
}
