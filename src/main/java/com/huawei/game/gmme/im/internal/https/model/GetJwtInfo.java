/*
 * Holds a token string and its expiry, returned through GetJwtResponse from MmeEdgeService.getJwt;
 * the expiry is kept as a String, so any parsing is left to callers.
 */
package com.huawei.game.gmme.im.internal.https.model;

import com.huawei.game.common.annotation.Field;
import com.huawei.game.common.annotation.Result;

/**
 * GetJwtInfo
 */
public class GetJwtInfo {
    @Field("expire")
    @Result("expire")
    private String expire;

    @Field("jwt")
    @Result("jwt")
    private String jwt;

    public String getExpire() {
        return this.expire;
    }

    public String getJwt() {
        return this.jwt;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setJwt(String jwt) {
        this.jwt = jwt;
    }
}
