package com.huawei.game.dev.gdp.android.sdk.forum.response;

/**
 * Answer to a reply to a topic: the new post's id.
 */
public class ForumReplyPostResp extends ForumCommonRsp {
    private long postId;

    public long getPostId() {
        return postId;
    }
}
