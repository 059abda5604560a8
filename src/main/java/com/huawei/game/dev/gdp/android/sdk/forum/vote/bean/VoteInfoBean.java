/*
 * Describes one vote: its title, options, display and selection settings, timing and tallies, with
 * the data fields marked as ParamField. The constants are the allowed codes: VOTE_TYPE_TXT and
 * VOTE_TYPE_IMG for voteType, VOTE_RESULT_IMMEDIATELY and VOTE_RESULT_END for resultDisplay, the
 * three VOTE_SELECT_MODE values for selectMode, and VOTE_TYPE_POST for the separate type field.
 * VOTE_RESULT_SELF and VOTE_SELF_JOIN code whether the vote was started by the current user.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.vote.bean;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 投票信息
 */
public class VoteInfoBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = -8313583265559657562L;

    /**
     * 投票类型: 0文字投票
     */
    public static final int VOTE_TYPE_TXT = 0;

    /**
     * 投票类型: 1图片投票
     */
    public static final int VOTE_TYPE_IMG = 1;

    /**
     * 投票结果显示: 0投票结束前
     */
    public static final int VOTE_RESULT_IMMEDIATELY = 0;

    /**
     * 投票结果显示: 1投票结束后
     */
    public static final int VOTE_RESULT_END = 1;

    /**
     * 投票选择方式: 0单选
     */
    public static final int VOTE_SELECT_MODE_SINGLE = 0;

    /**
     * 投票选择方式: 1固定选择
     */
    public static final int VOTE_SELECT_MODE_FIXED = 1;

    /**
     * 投票选择方式: 2多选
     */
    public static final int VOTE_SELECT_MODE_MULTI = 2;

    /**
     * 投票使用类型: 2帖子投票
     */
    public static final int VOTE_TYPE_POST = 2;

    /**
     * 投票主体: 1:自己本身
     */
    public static final int VOTE_RESULT_SELF = 1;

    /**
     * 投票主体: 0:非自己发起
     */
    public static final int VOTE_SELF_JOIN = 0;

    /**
     * 投票使用类型, 0常规投票, 1多图投票, 2帖子投票
     */
    @ParamField
    private int type;

    /**
     * 投票标题
     */
    @ParamField
    private String title;

    /**
     * 选项数
     */
    @ParamField
    private int optionNum;

    /**
     * 选项
     */
    @ParamField
    private List<VoteOptionBean> voteOptions;

    /**
     * 投票展示类型: 0文字投票 1图片投票
     */
    @ParamField
    private int voteType;

    /**
     * 投票结果显示: 0结束前 1结束后
     */
    @ParamField
    private int resultDisplay;

    /**
     * 投票选择方式: 0单选 1固定 2多选
     */
    @ParamField
    private int selectMode;

    /**
     * 投票参与时间
     */
    @ParamField
    private long applyTime;

    /**
     * 投票过期时间
     */
    @ParamField
    private long expireTime;

    /**
     * 投票是否已结束: 0投票中, 1已结束
     */
    @ParamField
    private int over;

    /**
     * 是否参与了投票: 0没参与, 1参与了
     */
    @ParamField
    private int join;

    /**
     * 所有的选项总共选中了几次
     */
    @ParamField
    private long totalVotes;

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

    public long getExpireTime() {
        return expireTime;
    }

    public int getOptionNum() {
        return optionNum;
    }

    public int getResultDisplay() {
        return resultDisplay;
    }

    public int getSelectMode() {
        return selectMode;
    }

    /**
     * optionNum is stored on its own; nothing here keeps it equal to the size of voteOptions.
     */
    public void setOptionNum(int optionNum) {
        this.optionNum = optionNum;
    }

    public void setResultDisplay(int resultDisplay) {
        this.resultDisplay = resultDisplay;
    }

    /**
     * Expected to be one of the VOTE_SELECT_MODE codes, 0, 1 or 2; the value is not checked here.
     */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Keeps the given list reference, so later changes to that list show through this bean.
     */
    public void setVoteOptions(List<VoteOptionBean> voteOptions) {
        this.voteOptions = voteOptions;
    }

    public String getTitle() {
        return title;
    }

    public List<VoteOptionBean> getVoteOptions() {
        return voteOptions;
    }

    /**
     * The display type, 0 for text and 1 for images, which is separate from the usage type field.
     */
    public int getVoteType() {
        return this.voteType;
    }

}
