/*
 * Draws a row of stamp labels. Each label is a ColorChannels object looked up through
 * ProcessorRegistry, whose getRed, getGreen and getBlue values are used as text, drawable and
 * colour resource ids. setStamp or setStamps fill the stamps list. draw() walks that list left to
 * right, and drawStamp paints each label's background drawable and, for text labels, its text,
 * shrunk or ellipsized to fit. CountSource labels are image-only, with a width in dp taken from
 * getCount. Label widths are summed into totalWidth during drawing, so getIntrinsicWidth reports
 * the last draw and is 0 before the first.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Pair;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.support.AppContextHolder;
import com.huawei.game.dev.gdp.android.sdk.support.ColorChannels;
import com.huawei.game.dev.gdp.android.sdk.support.CountSource;
import com.huawei.game.dev.gdp.android.sdk.support.CollectionUtil;
import com.huawei.game.dev.gdp.android.sdk.support.DensityUtil;
import com.huawei.game.dev.gdp.android.sdk.support.DrawableUtil;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.ProcessorRegistry;
import com.huawei.game.dev.gdp.android.sdk.support.TextPaintUtil;
import com.huawei.secure.android.common.util.SafeString;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawable that renders stamp labels
 */

public class StampDrawable extends Drawable {
    private Resources resources;

    private Rect bounds;

    /**
     * Holds the text of the label currently being drawn. drawStamp overwrites it for each label,
     * and fitText may replace it with an ellipsized version.
     */
    private CharSequence text = "";

    private TextPaint textPaint;

    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;

    private ColorStateList textColors;

    // Character (text) height
    private int textSize;

    // Horizontal padding inside a label and spacing between labels
    private int gap;

    // Maximum width supported
    private int maxWidth;

    // Minimum text size
    private int minTextSize;

    // Font Scaling Step Size
    private int stepSize;

    /**
     * Replaced by setStamp and setStamps. When it is empty, draw paints nothing and getStampsText
     * returns "".
     */
    private List<ColorChannels> stamps;

    private boolean tintEnabled = false;

    private int tintColor;

    private float totalWidth = 0;

    public float getTotalWidth() {
        return totalWidth;
    }

    /**
     * Get the concatenated text of all stamps
     */
    public String getStampsText() {
        // Returns "" when there are no stamps or no application context. Otherwise it joins the
        // text resources of all stamps, including CountSource ones, with no separator.
        Context context = AppContextHolder.getInstance().getContext();
        if (CollectionUtil.isEmpty(stamps) || context == null) {
            return "";
        }
        StringBuilder desc = new StringBuilder();
        for (ColorChannels bean : stamps) {
            desc.append(context.getResources().getText(bean.getRed()));
        }
        return desc.toString();
    }

    /**
     * Draw a single stamp: background, text and color.
     */
    private Pair<Float, Float> drawStamp(Canvas canvas, float x, float y, ColorChannels stampBean) {
        // Translations accumulate across labels because the canvas is restored only once, in
        // draw(). x and y are the pair returned for the previous label, and for the first label
        // both are 0.
        canvas.translate(x, -y);
        Context context = AppContextHolder.getInstance().getContext();
        float iconSize = DensityUtil.dpToPx(context, 14);
        // Resets the paint to the base size, because fitText may have shrunk it while drawing the
        // previous label.
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        Rect rect = getBounds();
        // The label height is fixed at 14dp, and offsetY centres the text inside it. Example: with
        // iconSize 42px and textHeight 30px, offsetY is 6.
        float offsetY = (iconSize - textHeight) / 2;
        Drawable drawable = context.getResources().getDrawable(stampBean.getGreen());
        // Tint the icon
        if (tintEnabled) {
            // When tinting is on, it applies to the background drawable here and to the text
            // colour further down.
            drawable = DrawableUtil.tint(drawable, tintColor);
        }

        // Image-only label with a fixed width
        if (stampBean instanceof CountSource) {
            // getCount is treated as a width in dp and converted to pixels.
            float width = DensityUtil.dpToPx(context, ((CountSource) stampBean).getCount());
            totalWidth += width;
            drawable.setBounds(0, 0, (int) width, (int) iconSize);
            drawable.draw(canvas);
            // The next label starts one gap after this image. y is 0 because no vertical shift was
            // made.
            return new Pair<>(width + gap, 0f);
        }
        // Rectangular label
        setText(context.getResources().getText(stampBean.getRed()));
        // Text color
        if (tintEnabled) {
            textPaint.setColor(tintColor);
        } else {
            textPaint.setColor(context.getResources().getColor(stampBean.getBlue()));
        }
        float textWidth = getTextWidth();
        // Example: a text width of 40px with a gap of 8px gives a label 56px wide.
        float labelWidth = gap + textWidth + gap;
        totalWidth += labelWidth;
        // Set the rectangular label background
        drawable.setBounds(0, 0, (int) labelWidth, (int) iconSize);
        drawable.draw(canvas);
        // Moves to the text origin inside the label. The next drawStamp call undoes this offset
        // using the pair returned below.
        canvas.translate(rect.left + gap, +rect.top + offsetY);
        // Rounding the desired width up gives the StaticLayout at least as much width as the text
        // measures.
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, 0, text.length(), textPaint));
        StaticLayout layout = new StaticLayout(text, textPaint, width, alignment, 1.0F, 0, false);
        layout.draw(canvas);
        // The next call translates by textWidth + 2*gap and -offsetY. With bounds at the origin,
        // the next label therefore starts labelWidth + gap after this one, and at the same height.
        return new Pair<>(textWidth + (gap * 2), offsetY);
    }

    /**
     * Shrink the text to fit the width, then ellipsize it if it is still too wide
     */
    private void fitText(int desired) {
        int maxWidth = this.maxWidth;
        // A maxWidth of -1 disables the cap; otherwise desired is clamped to maxWidth.
        if (maxWidth != - 1 && maxWidth < desired) {
            desired = maxWidth;
        }
        // A negative desired width, or a non-positive minimum size or step, leaves the paint and
        // the text unchanged.
        if (desired < 0 || minTextSize <= 0 || stepSize <= 0) {
            return;
        }
        float originSize = textSize;
        CharSequence text = getText();
        // Example: with textSize 30, stepSize 3 and minTextSize 18, the sizes tried are 30, 27,
        // 24, 21 and 18. The loop stops at the first size that fits, and at 18 at the latest.
        while (true) {
            textPaint.setTextSize(originSize);
            // Stop once the text fits or the minimum size is reached
            if (textPaint.measureText(text.toString()) <= desired || originSize <= minTextSize) {
                break;
            }
            originSize -= (float) stepSize;
        }
        int index = 1;
        // Ellipsizing is measured against the maxWidth field at the paint size the loop left
        // behind.
        if (textPaint.measureText(text.toString()) > maxWidth) {
            float ellipsisWidth = textPaint.measureText("...");
            String textString = text.toString();
            float textWidth;
            do {
                // index grows each pass and each cut is taken from the already shortened string.
                // Example: a 10-character string becomes 9, then 7, then 4 characters.
                textString = SafeString.substring(textString, 0, textString.length() - index);
                textWidth = textPaint.measureText(textString);
                ++index;
            } while (maxWidth < textWidth + ellipsisWidth);
            // The ellipsized string replaces text, so the second measurement in getTextWidth sees
            // it.
            setText(textString + "...");
        }
    }

    private boolean updateColor(int[] state) {
        // Black is the fallback when textColors defines no colour for the given state.
        int color = textColors.getColorForState(state, Color.BLACK);
        if (textPaint.getColor() != color) {
            textPaint.setColor(color);
            return true;
        }
        return false;
    }

    public void setStamp(int tagType) {
        stamps.clear();
        // Replaces the whole list with one stamp from getBizProcessor. An unknown type leaves the
        // list empty.
        ColorChannels bean = ProcessorRegistry.getBizProcessor(tagType);
        if (bean != null) {
            stamps.add(bean);
        }
    }

    public void setText(CharSequence chars) {
        text = (chars == null) ? "" : chars;
    }

    public void setStamps(List<String> stampList) {
        stamps.clear();
        // A null or empty list just clears the stamps.
        if (stampList == null || stampList.size() == 0) {
            return;
        }
        for (String newStampType : stampList) {
            // Entries that throw are logged and skipped, and lookups that return null are dropped.
            // Duplicates are kept, in input order.
            try {
                int stampType = Integer.parseInt(newStampType);
                ColorChannels bean = ProcessorRegistry.getProcessor(stampType);
                if (bean != null) {
                    stamps.add(bean);
                }
            } catch (Exception e) {
                Log2.info("StampDrawable", "parseInt error:" + newStampType);
            }
        }
    }

    public void setTint(boolean tintEnabled, int color) {
        // Only stored. The new tint shows on the next draw; nothing is invalidated here.
        this.tintEnabled = tintEnabled;
        this.tintColor = color;
    }

    public StampDrawable(final Context context) {
        this.stamps = new ArrayList<>();
        this.resources = context.getResources();
        this.bounds = new Rect();
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.density = this.resources.getDisplayMetrics().density;
        this.textPaint.setDither(true);
        this.textSize = context.getResources().getDimensionPixelSize(R.dimen.gdp_text_size_caption_fixed);
        this.textPaint.setTextSize(textSize);
        TextPaintUtil.applyFont(textPaint);
        this.gap = context.getResources().getDimensionPixelSize(R.dimen.gdp_forum_moment_margin_s);
        // These dp sizes are converted to pixels for this device once, at construction.
        this.maxWidth = DensityUtil.dpToPx(context, 56);
        this.minTextSize = DensityUtil.dpToPx(context, 6);
        this.stepSize = DensityUtil.dpToPx(context, 1);
    }

    private float getTextWidth() {
        float width = textPaint.measureText(getText().toString());
        // The width at the base size is passed as desired. fitText may shrink the paint or shorten
        // the text, so the width is measured again afterwards.
        this.fitText((int) width);
        width = textPaint.measureText(getText().toString());
        return width;
    }

    public CharSequence getText() {
        return this.text;
    }

    @Override
    public void draw(Canvas canvas) {
        // Example: two text labels 56px and 46px wide with an 8px gap give a totalWidth of 110px,
        // since one gap is added per neighbouring pair.
        totalWidth = 0;
        int size = stamps.size();
        float x = 0;
        float y = 0;
        // A single save and restoreToCount around the loop undo all the translations drawStamp
        // accumulated.
        int saveCount = canvas.save();
        for (int i = 0; i < size; i++) {
            Pair<Float, Float> stampSize = drawStamp(canvas, x, y, stamps.get(i));
            x = stampSize.first;
            y = stampSize.second;
            if (i < size - 1) {
                totalWidth += gap;
            }
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    public int getIntrinsicHeight() {
        // Returns -1 until non-empty bounds have been set, then the height of those bounds.
        return this.bounds.isEmpty() ? -1 : this.bounds.bottom - this.bounds.top;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) totalWidth;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        // The drawable is stateful only when textColors is set and is stateful itself.
        return this.textColors != null && this.textColors.isStateful();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        this.bounds.set(bounds);
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Returns true only when the text paint colour actually changed, which tells the Drawable
        // framework a redraw is needed.
        return this.updateColor(state);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the colour filter reach the text paint only. The stamp background drawables
        // are not affected.
        if (this.textPaint.getAlpha() != alpha) {
            this.textPaint.setAlpha(alpha);
        }

    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        if (this.textPaint.getColorFilter() != filter) {
            this.textPaint.setColorFilter(filter);
        }

    }
}
