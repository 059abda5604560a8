/*
 * Holds an account's country code, user id, access token, push token and token type. Every field
 * has a plain getter and setter with no checks. The token type is the only field with a
 * non-default starting value.
 */
package com.huawei.hms.support.api.open.im.entity.sns;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class Account extends JsonBean {
    private String countryCode_;

    private String userId_;

    private String accessToken_;

    private String pushToken_;

    /**
     * Starts at 2 rather than 0, so getTokenType returns 2 unless setTokenType overwrites it.
     */
    private int tokenType_ = 2;

    public Account() {
    }

    public String getCountryCode() {
        return countryCode_;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode_ = countryCode;
    }

    public String getUserId() {
        return userId_;
    }

    public void setUserId(String userId) {
        this.userId_ = userId;
    }

    public String getAccessToken() {
        return accessToken_;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken_ = accessToken;
    }

    public String getPushToken() {
        return pushToken_;
    }

    public void setPushToken(String pushToken) {
        this.pushToken_ = pushToken;
    }

    public int getTokenType() {
        return tokenType_;
    }

    public void setTokenType(int tokenType) {
        this.tokenType_ = tokenType;
    }
}
