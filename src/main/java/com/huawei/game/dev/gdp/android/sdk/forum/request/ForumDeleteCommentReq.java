/*
 * Forum gateway request that deletes one comment by its id: the constructor stores the id before
 * it fills the shared request fields, and toTransferFormBody adds that id as cid to the inherited
 * form builder before building it.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.request;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.hms.network.base.common.FormBody;

/**
 * Request to delete a comment.
 */
public class ForumDeleteCommentReq extends ForumCommonReq {
    private static final String METHOD = "client.jgw.forum.comment.delete";

    @ParamField
    private String cid;

    public ForumDeleteCommentReq(String cid) {
        this.cid = cid;
        buildForumCommonReq();
    }

    @Override
    public FormBody toTransferFormBody() {
        return toTransferFormBody(METHOD).add("cid", cid).build();
    }
}
