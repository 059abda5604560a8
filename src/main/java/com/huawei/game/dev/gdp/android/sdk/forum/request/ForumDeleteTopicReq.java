/*
 * Forum gateway request that removes a topic: the constructor stores the topic id first and builds
 * the shared request fields after it, and toTransferFormBody sends the id under the key tid with
 * the topic delete method.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.request;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.hms.network.base.common.FormBody;

/**
 * Request to delete a topic.
 */
public class ForumDeleteTopicReq extends ForumCommonReq {
    private static final String METHOD = "client.jgw.forum.topic.delete";

    @ParamField
    private String tid;

    public ForumDeleteTopicReq(String tid) {
        this.tid = tid;
        buildForumCommonReq();
    }

    @Override
    public FormBody toTransferFormBody() {
        return toTransferFormBody(METHOD).add("tid", tid).build();
    }
}
