package com.huawei.game.dev.gdp.android.sdk.forum.publish.bean;

import com.huawei.game.dev.gdp.android.sdk.forum.response.ForumCommonRsp;

/**
 * Answer to publishing or editing a post: the topic's id.
 */
public class ForumPublishPostRes extends ForumCommonRsp {
    private long postId;

    public long getPostId() {
        return postId;
    }
}
