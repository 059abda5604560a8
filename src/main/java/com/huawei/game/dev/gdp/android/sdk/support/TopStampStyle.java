/*
 * Gives the topped-post stamp's resource ids through the color channels: red is the label text,
 * green the background drawable, blue the text color.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import com.huawei.game.dev.gdp.android.sdk.R;

/**
 * Defines the style of a topped post.
 */
public class TopStampStyle implements ColorChannels {
    @Override
    public int getRed() {
        return R.string.gdp_forum_post_stamp_top;
    }

    @Override
    public int getGreen() {
        return R.drawable.gdp_forum_post_title_stamp_bg_top;
    }

    @Override
    public int getBlue() {
        return R.color.gdp_forum_post_stamp_top_text;
    }
}
