package com.huawei.game.dev.gdp.android.sdk.support;

import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteOptionBean;

import java.util.List;

/**
 * Told which vote options are selected now.
 */
public interface VoteChangeListener {
    void onOptionsChanged(List<VoteOptionBean> options);
}
