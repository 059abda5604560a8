/*
 * Supplies the host stamp's resources through the ColorChannels methods: getRed returns a string
 * id, getGreen a background drawable id and getBlue a text color id.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import com.huawei.game.dev.gdp.android.sdk.R;

public class ForumUserStampHostStyle implements ColorChannels {
    @Override
    public int getRed() {
        return R.string.gdp_forum_user_stamp_host;
    }

    @Override
    public int getGreen() {
        return R.drawable.gdp_forum_user_stamp_bg_host;
    }

    @Override
    public int getBlue() {
        return R.color.gdp_color_gray_7;
    }
}
