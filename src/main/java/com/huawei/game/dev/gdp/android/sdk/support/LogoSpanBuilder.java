/*
 * Builds a SpannableString in which the "%1$s" placeholder is drawn as the game logo drawable. A
 * custom ImageSpan centers the logo vertically on the surrounding text line instead of sitting it
 * on the baseline.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import com.huawei.game.dev.gdp.android.sdk.R;

public class LogoSpanBuilder {
    private static class LogoImageSpan extends ImageSpan {

        public LogoImageSpan(@NonNull Context context, int resourceId) {
            super(context, resourceId);
        }

        @Override
        public void draw(@NonNull Canvas canvas,
                         CharSequence text,
                         int start,
                         int end,
                         float x,
                         int top, int y,
                         int bottom,
                         @NonNull Paint paint) {
            Drawable drawable = getDrawable();

            final Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Takes the midpoint between ascent and descent around baseline y, minus half the
            // drawable height. With y=100, ascent -40, descent 10 and bounds bottom 30, this gives
            // (10+200-40)/2 - 15 = 70, so the logo spans 70 to 100, centered on 85.
            final int transY = (fontMetricsInt.descent + y + y + fontMetricsInt.ascent) / 2 -
                    drawable.getBounds().bottom / 2;

            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    public static SpannableString insertLogo(Context context, String str) {
        // The input must contain the four-character placeholder, because the image span is set
        // exactly over those characters.
        int position = str.indexOf("%1$s");
        SpannableString span = new SpannableString(str);

        ImageSpan imageSpan = new LogoImageSpan(context, R.drawable.gdp_game_logo);
        span.setSpan(imageSpan, position, position + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return span;
    }
}
