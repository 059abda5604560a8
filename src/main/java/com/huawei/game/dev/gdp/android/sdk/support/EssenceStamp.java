/*
 * Returns fixed resource IDs for one StampStyle: a stamp text string, a title-stamp background
 * drawable and an accent text color.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import com.huawei.game.dev.gdp.android.sdk.R;

public class EssenceStamp implements StampStyle {

    @Override
    public int getTextResId() {
        return R.string.gdp_forum_post_stamp_essence;
    }

    @Override
    public int getBackgroundResId() {
        return R.drawable.gdp_forum_post_title_stamp_bg_essence;
    }

    @Override
    public int getTextColorResId() {
        return R.color.emui_accent;
    }
}
