package com.huawei.game.dev.gdp.android.sdk.forum.page.model;

/**
 * Bus payload (JSON) with a post's state as the detail page left it: its id, comment count and
 * like status (1 liked, 0 not liked).
 */
public class TopicDetailResult {
    private String pid;

    private int commentCount;

    private int likeStatus;

    public String getPid() {
        return pid;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getLikeStatus() {
        return likeStatus;
    }
}
