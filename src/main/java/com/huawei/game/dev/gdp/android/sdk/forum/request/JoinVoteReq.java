/*
 * Submits a vote. Callers set the thread id, the chosen option ids and the vote id through
 * setters, and toTransferFormBody refreshes the common fields before adding the three values.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.request;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.annotation.Secured;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.support.StringUtils;
import com.huawei.hms.network.base.common.FormBody;

/**
 * 参与投票的请求类
 *
 */
public class JoinVoteReq extends ForumCommonReq {

    /**
     * APIMETHOD
     */
    public static final String APIMETHOD = "client.jfas.forum.vote.join";

    @Secured(security = SecurityLevel.PRIVACY)
    @ParamField
    private long tid;

    @Secured(security = SecurityLevel.PRIVACY)
    @ParamField
    private String voIds;

    @Secured(security = SecurityLevel.PRIVACY)
    @ParamField
    private long voteId;

    public void setTid(long tid) {
        this.tid = tid;
    }

    public void setVoIds(String voIds) {
        this.voIds = voIds;
    }

    public void setVoteId(long voteId) {
        this.voteId = voteId;
    }

    @Override
    public FormBody toTransferFormBody() {
        // Filling the common fields here instead of in a constructor means they reflect the cached
        // account at send time, and every built form carries a new requestId.
        buildForumCommonReq();
        // The numeric ids are sent as decimal text, so an id that was never set goes out as "0".
        return toTransferFormBody(APIMETHOD)
                .add("voteId", StringUtils.toFormValue(String.valueOf(voteId)))
                .add("voIds", StringUtils.toFormValue(voIds))
                .add("tid", StringUtils.toFormValue(String.valueOf(tid)))
                .build();
    }
}
