package com.huawei.game.dev.gdp.android.sdk.forum.page.model;

/**
 * Bus payload (JSON) of a comment deleted on the reply page: the post, the comment, and the comment
 * before it when the deleted one was the last of its group.
 */
public class CommentDeleteInfo {
    private long postId;

    private long commentId;

    private long previousComment;

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setPreviousComment(long previousComment) {
        this.previousComment = previousComment;
    }
}
