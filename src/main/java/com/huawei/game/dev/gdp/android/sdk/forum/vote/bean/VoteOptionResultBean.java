/*
 * Per-option tally of a vote: the option ID, votes, voters, and whether the current user chose
 * this option.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.vote.bean;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.annotation.Secured;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;

import java.io.Serializable;

/**
 * 投票选项结果
 */
public class VoteOptionResultBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = -8237568734832445009L;

    /**
     * 投票选项ID
     */
    @Secured(security = SecurityLevel.PRIVACY)
    @ParamField
    private long voId;

    /**
     * 此项已得票数
     */
    @ParamField
    private long votes;

    /**
     * 参与人数
     */
    @ParamField
    private long voters;

    /**
     * 此选项是否我用户选中: 0没选中, 1选中了
     */
    @ParamField
    private int selfVote;

    /**
     * 1 when the current user chose this option, 0 otherwise.
     */
    public int getSelfVote() {
        return selfVote;
    }

    public long getVotes() {
        return votes;
    }
}
