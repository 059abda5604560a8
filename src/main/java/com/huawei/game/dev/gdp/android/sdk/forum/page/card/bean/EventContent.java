package com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean;

/**
 * Bus payload (JSON) of a new comment on the reply page: the post's index and its comment count.
 */
public class EventContent {
    private int postIndex;

    private int commentCount;

    public int getPostIndex() {
        return postIndex;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
