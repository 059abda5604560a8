package com.huawei.game.dev.gdp.android.sdk.forum.vote.bean;

import com.huawei.game.dev.gdp.android.sdk.forum.response.ForumCommonRsp;

/**
 * Answer to deleting a vote.
 */
public class DeleteVoteRsp extends ForumCommonRsp {
}
