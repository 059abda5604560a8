/*
 * Holds one vote's ID, its VoteInfoBean, an optional VoteResultBean and an ownership flag. The
 * info may come from the server's vote detail or from the local edit screen, and isFromVoteEdit
 * records which.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.vote.bean;

import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;
import com.huawei.game.dev.gdp.android.sdk.support.CollectionUtil;

import java.io.Serializable;

public class VoteDetailBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = -2715538959050617198L;

    /**
     * Value of isOwner meaning the current user owns the vote; isOwner has no setter in this
     * class.
     */
    public static final int OWNER_IS_MYSELF = 1;
    /**
     * 投票ID
     */
    private long voteId;

    /**
     * 投票信息
     */
    private VoteInfoBean voteInfo;

    /**
     * 投票结果
     */
    private VoteResultBean voteResult;

    /**
     * VoteDetailBean的唯一主体是VoteInfo，这个主体可能来自投票详情, 也有可能来自本地编辑界面, 这里增加一个标志，
     * 用来标记本条VoteInfo是否来自本地编辑界面
     */
    private boolean isFromVoteEdit = false;

    /**
     * 投票主体是否为我本人
     */
    private int isOwner;

    public int getIsOwner() {
        return isOwner;
    }

    public VoteDetailBean() {
    }

    /**
     * Wraps a vote without a result; voteResult stays null until setVoteResult is called.
     */
    public VoteDetailBean(long voteId, VoteInfoBean voteInfo, boolean isFromVoteEdit) {
        this.voteId = voteId;
        this.voteInfo = voteInfo;
        this.isFromVoteEdit = isFromVoteEdit;
    }

    public void setVoteResult(VoteResultBean voteResult) {
        this.voteResult = voteResult;
    }

    public long getVoteId() {
        return voteId;
    }

    public VoteInfoBean getVoteInfo() {
        return voteInfo;
    }

    public VoteResultBean getVoteResult() {
        return voteResult;
    }

    public boolean isFromVoteEdit() {
        return isFromVoteEdit;
    }

    /**
     * False when voteInfo is null or CollectionUtil reports its option list empty, so callers need
     * not null-check voteInfo first.
     */
    public boolean hasVoteOptions() {
        return voteInfo != null && !CollectionUtil.isEmpty(voteInfo.getVoteOptions());
    }
}
