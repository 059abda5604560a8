/*
 * Holds a forum user's identity, session and expiry data, filled once from a Builder and
 * adjustable afterwards through setters. The constructor copies builder values through the public
 * setters, and the builder's placeholder becomes the session id. The readiness checks combine the
 * user id and the session token. toJson emits a small profile object in which only the nickname
 * and avatar come from the user.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumUser {

    private String openId;

    private String secret;

    private String accountId;

    private String avatar;

    private String userId;

    private String nickName;

    private long expireTime;

    private String sessionToken;

    private boolean verified;

    private String sessionId;

    private boolean needSignAgreement;

    /**
     * needSignAgreement is not taken from the builder, so a new instance starts with it false
     * until setNeedSignAgreement is called.
     */
    private ForumUser(Builder builder) {
        setOpenId(builder.openId);
        setSecret(builder.secret);
        setAccountId(builder.accountId);
        setUserId(builder.userId);
        setExpireTime(builder.expireTime);
        setNickName(builder.nickName);
        setAvatar(builder.avatar);
        // The builder's placeholder value is stored as sessionId, which getSessionId and
        // hasSessionId then read back.
        setPlaceholder(builder.placeholder);
        setSessionToken(builder.sessionToken);
        setVerified(builder.verified);
    }

    /**
     * Moderator flags, authLevel and uid are always written as 0. A null nickName or avatar leaves
     * that key out, since JSONObject.put removes the mapping for a null value.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("nickName", getNickName());
        jsonObject.put("isForumModerator", 0);
        jsonObject.put("isTopicModerator", 0);
        jsonObject.put("authLevel", 0);
        jsonObject.put("uid", 0);
        jsonObject.put("avatar", getAvatar());
        return jsonObject;
    }

    public String getOpenId() {
        return openId;
    }

    public String getSecret() {
        return secret;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setPlaceholder(String placeholder) {
        this.sessionId = placeholder;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either one gives false here.
     */
    public boolean hasSessionId() {
        return !TextUtils.isEmpty(sessionId);
    }

    public boolean isNeedSignAgreement() {
        return needSignAgreement;
    }

    public void setNeedSignAgreement(boolean needSignAgreement) {
        this.needSignAgreement = needSignAgreement;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * 判断用户信息是否真实可用
     */
    public boolean isComplete() {
        // Both values must be non-empty; for example, a user with an id but a null session token
        // counts as incomplete.
        return hasUserId() && hasSessionToken();
    }

    public boolean hasUserId() {
        return !TextUtils.isEmpty(userId);
    }

    public boolean hasSessionToken() {
        return !TextUtils.isEmpty(sessionToken);
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * Without a user id this returns false even if expireTime has passed. Otherwise 60 is compared
     * in the millisecond units of System.currentTimeMillis: with expireTime 10000 and the clock at
     * 9950, 50 remains, which is below 60, so it returns true; any expireTime already in the past
     * also gives true.
     */
    public boolean isAboutToExpire() {
        if (!hasUserId()) {
            return false;
        }
        return (expireTime - System.currentTimeMillis()) < 60;
    }

    /**
     * 构建用户
     */
    public static final class Builder {

        private String openId;

        private String secret;

        private String accountId;

        private String avatar;

        private String userId;

        private String nickName;

        private long expireTime;

        private String sessionToken;

        private String placeholder;

        private boolean verified;

        /**
         * Each setter returns the same builder so calls can be chained before build.
         */
        public Builder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public Builder setSecret(String secret) {
            this.secret = secret;
            return this;
        }

        public Builder setAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        /**
         * 创建ForumUser实例
         */
        public ForumUser build() {
            // Each call creates a new ForumUser from the builder's current values, so one builder
            // can produce several instances.
            return new ForumUser(this);
        }
    }
}
