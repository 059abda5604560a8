package com.huawei.game.dev.gdp.android.sdk.forum.response;

/**
 * Answer to a reply to a post: the new comment's id.
 */
public class ForumReplyCommentResp extends ForumCommonRsp {
    private long commentId;

    public long getCommentId() {
        return commentId;
    }
}
