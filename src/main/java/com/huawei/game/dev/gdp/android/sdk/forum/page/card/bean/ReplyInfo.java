package com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean;

import com.huawei.game.dev.gdp.android.sdk.annotation.Secured;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;

import java.io.Serializable;

/**
 * 回复信息
 */
public class ReplyInfo implements Serializable {
    /**
     * user
     */
    @Secured(security = SecurityLevel.PRIVACY)
    UserInfo user;

    /**
     * replyUser
     */
    @Secured(security = SecurityLevel.PRIVACY)
    UserInfo replyUser;

    /**
     * text
     */
    String text;

    /**
     * ctor
     */
    public ReplyInfo() {
    }

    /**
     * getText
     *
     * @return String
     */
    public String getText() {
        // This is the raw comment content, with no formatting applied.
        return text;
    }

    /**
     * getUser
     *
     * @return UserInfo
     */
    public UserInfo getUser() {
        return user;
    }

    /**
     * setUser
     *
     * @param user user
     */
    public void setUser(UserInfo user) {
        // Stays null when the comment has no author. Readers must check for null.
        this.user = user;
    }

    /**
     * setReplyUser
     *
     * @param replyUser replyUser
     */
    public void setReplyUser(UserInfo replyUser) {
        // Stays null for a comment that replies to no one. CommentCardAdapter sets it only when a
        // reply user exists.
        this.replyUser = replyUser;
    }

    /**
     * setText
     *
     * @param text text
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * getReplyUser
     *
     * @return UserInfo
     */
    public UserInfo getReplyUser() {
        return replyUser;
    }
}
