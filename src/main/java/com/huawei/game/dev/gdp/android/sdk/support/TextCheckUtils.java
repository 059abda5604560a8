package com.huawei.game.dev.gdp.android.sdk.support;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Text checks and measures.
 */
public final class TextCheckUtils {
    private TextCheckUtils() {
    }

    /**
     * Width in pixels of the text drawn with the view's paint; 0 without a view or text.
     */
    public static int getTextWidth(TextView view, String text) {
        if (view == null || TextUtils.isEmpty(text)) {
            return 0;
        }
        return (int) Math.ceil(view.getPaint().measureText(text));
    }

    /**
     * Text made only of white space cannot be published.
     */
    public static boolean isInvalid(String text) {
        return !TextUtils.isEmpty(text) && text.trim().isEmpty();
    }

    public static boolean isGif(String path) {
        return ForumImageUtil.isGifPath(path);
    }
}
