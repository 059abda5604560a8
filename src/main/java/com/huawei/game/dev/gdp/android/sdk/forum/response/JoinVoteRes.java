package com.huawei.game.dev.gdp.android.sdk.forum.response;

import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteResultBean;

/**
 * Answer to voting: the vote's result after this vote.
 */
public class JoinVoteRes extends ForumCommonRsp {
    private VoteResultBean voteResult;

    public VoteResultBean getVoteResult() {
        return voteResult;
    }
}
