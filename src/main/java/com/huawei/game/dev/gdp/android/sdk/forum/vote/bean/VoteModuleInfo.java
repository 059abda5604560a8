/*
 * Supplies fixed values through CountSource: 14 from getCount, the vote string resource from
 * getRed, the vote icon drawable from getGreen, and 0 from getBlue.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.vote.bean;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.support.CountSource;

public class VoteModuleInfo implements CountSource {
    @Override
    public int getCount() {
        return 14;
    }

    @Override
    public int getRed() {
        return R.string.gdp_forum_vote;
    }

    @Override
    public int getGreen() {
        return R.drawable.gdp_forum_vote_icon;
    }

    @Override
    public int getBlue() {
        return 0;
    }
}
