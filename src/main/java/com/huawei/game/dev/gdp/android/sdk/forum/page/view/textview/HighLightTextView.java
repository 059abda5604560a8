/*
 * Highlights every occurrence of a keyword in the view's current text by adding colour and/or
 * typeface spans over each match. Callers configure the keyword, case sensitivity, colour and
 * typeface through the setters and then call applyHighLight once the text is set; the setters
 * alone change nothing on screen. The keyword is passed through Pattern.quote, so it is matched as
 * literal characters rather than as a regular expression.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view.textview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.huawei.game.dev.gdp.android.sdk.support.Log2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索栏搜索结果文字高亮View
 *
 */
public class HighLightTextView extends TextView implements HighLightable {

    private boolean caseInSensitive; // 是否忽略关键字大小写

    private int highLightColor; // 高亮文字颜色

    private String highLightText; // 需要被高亮的文字

    private String highLightTypeface; // 高亮文字字体

    public HighLightTextView(Context context) {
        super(context);
    }

    public HighLightTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HighLightTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyHighLight() {
        // Returns without highlighting when there is no text or no keyword. It also returns when
        // neither a colour nor a typeface is set, since there is nothing to apply.
        if (TextUtils.isEmpty(getText().toString()) || TextUtils.isEmpty(highLightText) || (highLightColor == 0
                && TextUtils.isEmpty(highLightTypeface))) {
            return;
        }

        // Copying getText() into the builder keeps any spans already on the text and adds the new
        // ones on top.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(getText());
        try {
            Pattern pattern;
            if (caseInSensitive) {
                // Quoting makes regex symbols literal, so a keyword such as "c++" matches only
                // that exact text.
                pattern = Pattern.compile(Pattern.quote(highLightText), Pattern.CASE_INSENSITIVE);
            } else {
                pattern = Pattern.compile(Pattern.quote(highLightText));
            }
            // The matcher scans the same characters the builder holds, so the match offsets can be
            // used directly as span ranges.
            Matcher m = pattern.matcher(getText());
            // find() resumes after the end of the previous match, so matches never overlap: the
            // keyword "aa" in "aaaa" is highlighted twice, at 0..2 and 2..4.
            while (m.find()) {
                // 匹配到的字符串设置高亮颜色
                if (highLightColor != 0) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(highLightColor);
                    spanBuilder.setSpan(colorSpan, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // 匹配到的字符串设置高亮字体
                if (!TextUtils.isEmpty(highLightTypeface)) {
                    TypefaceSpan stampTypefaceSpan = new TypefaceSpan(highLightTypeface);
                    spanBuilder.setSpan(stampTypefaceSpan, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            // After a failure the loop stops, but the builder is still applied below, so any spans
            // added before the failure stay.
            Log2.info("HighLightTextView", "match search key error.");
        }
        // The text is replaced even when nothing matched, with the same characters plus any spans
        // found.
        this.setText(spanBuilder);
    }

    @Override
    public void setCaseInSensitive(boolean caseInSensitive) {
        this.caseInSensitive = caseInSensitive;
    }

    @Override
    public void setTextHighLightColor(@ColorRes int colorRes) {
        // The resource is resolved to a colour value here; a colour that resolves to 0 counts as
        // no colour in applyHighLight.
        this.highLightColor = getResources().getColor(colorRes);
    }

    @Override
    public void setTextHighLightTypeface(String highLightTypeface) {
        this.highLightTypeface = highLightTypeface;
    }

    @Override
    public void setTextToHighLight(String highLightText) {
        this.highLightText = highLightText;
    }

}
