/*
 * Supplies the resource ids for a forum moderator stamp: its label string, background drawable and
 * accent color.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import com.huawei.game.dev.gdp.android.sdk.R;

public class ModeratorStamp implements ColorChannels {

    @Override
    public int getRed() {
        return R.string.gdp_forum_user_stamp_moderator;
    }

    @Override
    public int getGreen() {
        return R.drawable.gdp_forum_user_stamp_bg_moderator;
    }

    @Override
    public int getBlue() {
        return R.color.emui_accent;
    }

}
