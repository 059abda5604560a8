package com.huawei.game.dev.gdp.android.sdk.forum.request;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.annotation.Secured;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteInfoBean;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.StringUtils;
import com.huawei.hms.network.base.common.FormBody;

/**
 * Creates a vote from the form of the vote screen. The vote is sent as JSON.
 */
public class CreateVoteReq extends ForumCommonReq {
    private static final String METHOD = "client.jfas.forum.vote.create";

    @Secured(security = SecurityLevel.PRIVACY)
    @ParamField
    private String voteInfo;

    /**
     * False when the vote cannot be written as JSON; nothing is sent then.
     */
    public boolean fillVoteInfo(VoteInfoBean bean) {
        try {
            voteInfo = bean.toJson();
            return true;
        } catch (IllegalAccessException e) {
            Log2.info("CreateVoteReq", "vote info to json failed");
            return false;
        }
    }

    @Override
    public FormBody toTransferFormBody() {
        buildForumCommonReq();
        return toTransferFormBody(METHOD).add("voteInfo", StringUtils.toFormValue(voteInfo)).build();
    }
}
