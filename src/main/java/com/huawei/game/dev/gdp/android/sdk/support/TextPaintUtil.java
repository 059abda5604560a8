package com.huawei.game.dev.gdp.android.sdk.support;

import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * Gives drawn label text the medium weight that the forum's stamps use.
 */
public final class TextPaintUtil {
    private TextPaintUtil() {
    }

    public static void applyFont(TextPaint textPaint) {
        textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
