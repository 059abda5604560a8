package com.huawei.game.dev.gdp.android.sdk.support;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Width in pixels that a text takes in a text view's paint (size, typeface and spacing).
 */
public final class TextMeasureUtil {
    private TextMeasureUtil() {
    }

    public static int getTextWidth(TextView textView, String text) {
        if (textView == null || TextUtils.isEmpty(text)) {
            return 0;
        }
        return (int) Math.ceil(textView.getPaint().measureText(text));
    }

    /**
     * The text's width plus the view's horizontal padding.
     */
    public static int measureWidth(TextView textView, String text) {
        if (textView == null) {
            return 0;
        }
        return getTextWidth(textView, text) + textView.getPaddingStart() + textView.getPaddingEnd();
    }
}
