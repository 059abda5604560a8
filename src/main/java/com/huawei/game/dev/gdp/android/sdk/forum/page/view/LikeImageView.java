package com.huawei.game.dev.gdp.android.sdk.forum.page.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The like icon of a post's bottom bar.
 */
public class LikeImageView extends AppCompatImageView {
    public LikeImageView(Context context) {
        super(context);
    }

    public LikeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the liked or not-liked icon.
     */
    public void setIconResource(int resId) {
        setImageResource(resId);
    }
}
