/*
 * Overall result of one vote: whether the user has voted, whether voting is over, total votes and
 * voters, and the per-option results. The VOTE_IS constants are the codes for over, and the SELF
 * constants the codes for join.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.vote.bean;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.annotation.Secured;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 投票结果
 */
public class VoteResultBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = -8237568734832445008L;

    /**
     * 投票是否已结束: 0投票中, 1已结束
     */
    public static final int VOTE_IS_DOING = 0;

    /**
     * 投票是否已结束: 1已结束
     */
    public static final int VOTE_IS_OVER = 1;

    /**
     * 自己是否已投票: 0没有投票
     */
    public static final int SELF_NOT_VOTE = 0;

    /**
     * 自己是否已投票: 1已经投票了
     */
    public static final int SELF_IS_VOTE = 1;

    /**
     * 投票ID
     */
    @Secured(security = SecurityLevel.PRIVACY)
    @ParamField
    private long voteId;

    /**
     * 自己是否已经投票: 0没有投票 1已经投票了
     */
    @ParamField
    private int join;

    /**
     * 投票是否已结束: 0投票中, 1已结束
     */
    @ParamField
    private int over;

    /**
     * 所有的选项总共选中了几次
     */
    @ParamField
    private long totalVotes;

    public int getJoin() {
        return join;
    }

    /**
     * Overwrites the join code; the expected values are SELF_NOT_VOTE (0) and SELF_IS_VOTE (1).
     */
    public void setJoin(int join) {
        this.join = join;
    }

    /**
     * 一共多少人参与了投票
     */
    @ParamField
    private long totalVoters;

    /**
     * 投票各个选项的结果
     */
    @ParamField
    private List<VoteOptionResultBean> voResultList;

    /**
     * VOTE_IS_DOING (0) while voting is open, VOTE_IS_OVER (1) once it has ended.
     */
    public int getOver() {
        return over;
    }

    public long getTotalVoters() {
        return totalVoters;
    }

    /**
     * Counts every selection, so with multiple choice it can exceed getTotalVoters: two voters who
     * each pick two options give 4 votes and 2 voters.
     */
    public long getTotalVotes() {
        return totalVotes;
    }

    public List<VoteOptionResultBean> getVoResultList() {
        return voResultList;
    }
}
