package com.huawei.game.dev.gdp.android.sdk.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A button of the publish screen's bottom toolbar (image, vote, emoji).
 */
public class PostToolbar extends LinearLayout {
    private static final float DISABLED_ALPHA = 0.38f;

    public PostToolbar(Context context) {
        super(context);
    }

    public PostToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The callers pass true for a usable button and false for one at its limit.
     */
    public void setDisable(boolean usable) {
        setEnabled(usable);
        setAlpha(usable ? 1.0f : DISABLED_ALPHA);
    }
}
