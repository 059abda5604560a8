/*
 * Forum gateway request that deletes one post: the constructor keeps the post id and then runs the
 * shared request setup, and toTransferFormBody appends that id under the key pid before it builds
 * the form.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.request;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.hms.network.base.common.FormBody;

/**
 * Request to delete a post.
 */
public class ForumDeletePostReq extends ForumCommonReq {
    private static final String METHOD = "client.jgw.forum.post.delete";

    @ParamField
    private String pid;

    public ForumDeletePostReq(String pid) {
        this.pid = pid;
        buildForumCommonReq();
    }

    @Override
    public FormBody toTransferFormBody() {
        return toTransferFormBody(METHOD).add("pid", pid).build();
    }
}
