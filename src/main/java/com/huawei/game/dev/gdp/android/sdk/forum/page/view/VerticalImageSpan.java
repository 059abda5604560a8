/*
 * Draws an inline image centred on the text's middle, not its baseline: getSize reports the line
 * metrics, grown to the image's height when vertical adjust is on, and draw places the image on
 * that same middle.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span centred on the middle of the text instead of sitting on the baseline. With
 * vertical adjust on, a drawable taller than the text widens the line so it is not clipped.
 */
public class VerticalImageSpan extends ImageSpan {
    private boolean verticalAdjust;

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    public void setVerticalAdjust(boolean verticalAdjust) {
        this.verticalAdjust = verticalAdjust;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The span's width is the bounds' right edge, so the drawable's bounds must be set first.
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt textMetrics = paint.getFontMetricsInt();
            fm.ascent = textMetrics.ascent;
            fm.descent = textMetrics.descent;
            fm.top = textMetrics.top;
            fm.bottom = textMetrics.bottom;
            if (verticalAdjust) {
                // Text middle relative to the baseline, ascent being negative: ascent -20 and
                // descent 6 give -7, so a 30 px image spans -22 to 8 and the line grows to fit.
                int center = (textMetrics.descent + textMetrics.ascent) / 2;
                fm.ascent = Math.min(textMetrics.ascent, center - rect.height() / 2);
                fm.top = Math.min(textMetrics.top, fm.ascent);
                fm.descent = Math.max(textMetrics.descent, center + rect.height() / 2);
                fm.bottom = Math.max(textMetrics.bottom, fm.descent);
            }
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
        Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt textMetrics = paint.getFontMetricsInt();
        // Puts the drawable's top at the text middle less half its height, y being the baseline.
        int transY = y + (textMetrics.descent + textMetrics.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
