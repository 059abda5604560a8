/*
 * An AppCompatImageView with no behaviour of its own. Its three constructors forward their
 * arguments unchanged, so it can be made in code or inflated from XML, with or without a style
 * attribute.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view of the forum's picture grids and vote options.
 */
public class GdpForumLineImageView extends AppCompatImageView {
    public GdpForumLineImageView(Context context) {
        super(context);
    }

    public GdpForumLineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GdpForumLineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
