package com.huawei.game.dev.gdp.android.sdk.forum.response;

/**
 * Answer to creating a vote: the new vote's id.
 */
public class CreateVoteRsp extends ForumCommonRsp {
    private long voteId;

    public long getVoteId() {
        return voteId;
    }
}
