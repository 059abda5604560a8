package com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean;

/**
 * Bus payload (JSON) of a new comment on the reply page, as ReplyModel.toJsonString writes it: the
 * post's id and its comment count.
 */
public class EventContent {
    private int pid;

    private int comments;

    public int getPostIndex() {
        return pid;
    }

    public int getCommentCount() {
        return comments;
    }
}
