/*
 * Request that deletes one vote by its ID, built on the common forum request and sent as a form
 * body under a fixed method name.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.vote.bean;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.annotation.Secured;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumCommonReq;
import com.huawei.hms.network.base.common.FormBody;

/**
 * 删除投票请求协议
 */
public class ForumDeleteVoteReq extends ForumCommonReq {
    /**
     * 删除投票
     */
    private static final String METHOD = "client.jfas.forum.vote.delete";

    /**
     * 投票ID
     */
    @Secured(security = SecurityLevel.PRIVACY)
    @ParamField
    private long voteId;

    /**
     * voteId is assigned before buildForumCommonReq runs.
     */
    public ForumDeleteVoteReq(long voteId) {
        this.voteId = voteId;
        buildForumCommonReq();
    }

    /**
     * 构造删除投票请求体
     *
     * @return FormBody
     */
    public FormBody toTransferFormBody() {
        // Adds voteId as a decimal string, so 42 is sent as "42".
        return super.toTransferFormBody(METHOD).add("voteId", String.valueOf(this.voteId)).build();
    }
}
