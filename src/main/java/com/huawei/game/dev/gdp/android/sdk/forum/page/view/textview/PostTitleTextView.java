/*
 * Shows a post title followed by tag stamps drawn as inline image spans, and can highlight a
 * search keyword in the title. setTitleAndTags is the entry point: it stores the title, builds the
 * stamp drawable, lays the text out with a StaticLayout at a width derived from the screen width,
 * shortens the text so the stamp fits on the last line, and then sets the spanned result.
 * contentText, layout, showStamp and spannableBuilder are shared state that these steps read and
 * overwrite in turn. Highlight settings have to be set before setTitleAndTags, because
 * highlighting happens only while it runs.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.support.AppContextHolder;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.StampDrawable;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.VerticalImageSpan;
import com.huawei.game.dev.gdp.android.sdk.support.DensityUtil;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.ScreenUtils;
import com.huawei.secure.android.common.util.SafeString;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新首页帖子，攻略标题
 *
 */
public class PostTitleTextView extends AppCompatTextView implements HighLightable {

    /**
     * 是否忽略搜索文字大小写
     */
    private boolean caseInSensitive;

    /**
     * 内容text
     */
    private String contentText = "";

    /**
     * 是否调整baseline
     */
    private boolean adjustBaseline;

    /**
     * 查找颜色
     */
    private int highLightColor;

    /**
     * 查找的文本
     */
    private String highLightText;

    /**
     * 查找字体
     */
    private String highLightTypeface;

    /**
     * 是否显示tag标签
     */
    private boolean showStamp = true;

    /**
     * TextView 宽度
     */
    private int textViewWidth = -1;

    /**
     * 是否紧凑模式
     */
    private boolean stampCompact = false;

    /**
     * tag尺寸
     */
    private int stampSize;

    /**
     * 字体度量
     */
    private Paint.FontMetricsInt fontMetrics;

    /**
     * layout
     */
    private StaticLayout layout;

    /**
     * 标签
     */
    private StampDrawable stampDrawable;

    /**
     * 标签tag
     */
    private List<String> tags;

    /**
     * 高亮文本
     */
    private SpannableStringBuilder spannableBuilder;

    public PostTitleTextView(Context context) {
        super(context);
    }

    public PostTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adjustBaseline) {
            Paint paint = this.getPaint();
            if (canvas == null || paint == null) {
                return;
            }

            if (fontMetrics == null) {
                return;
            }

            // 需根据文字字号，重设baseline
            paint.getFontMetricsInt(fontMetrics);
            // Font top sits at or above the ascent, so delta is zero or negative; translating by a
            // negative delta draws the text higher by the extra space above the ascent.
            int delta = fontMetrics.top - fontMetrics.ascent;
            if (delta < 0) {
                canvas.translate(0, delta);
            }
        }

        super.onDraw(canvas);
    }

    /**
     * 标题消息
     *
     * @param titleAndTag 标题
     * @param tags 标签
     */
    public void setTitleAndTags(String titleAndTag, List<String> tags) {
        // An empty or null title clears the text and drops the placeholder gap before the stamp.
        if (TextUtils.isEmpty(titleAndTag)) {
            this.contentText = "";
            showStamp = false;
        } else {
            this.contentText = titleAndTag;
            showStamp = true;
        }
        this.tags = tags;
        // Cleared here so that a stamp from an earlier call is not reused; loadTags recreates it
        // only when tags is non-null and non-empty.
        stampDrawable = null;

        // 加载tag
        loadTags();
        // The layout has to match the new contentText before getLastLineContent reads its line
        // boundaries.
        updateLayout();
        if (stampDrawable == null) {
            // No tags: the plain title is set first, and highLightContent replaces it with a
            // spanned copy only when a keyword is set.
            setText(contentText);
            highLightContent();
            setContentDescription(contentText);
            return;
        } else {
            // 以下是有标签的情况
            fitStampWithinLine(getLastLineContent());
            buildSpannedTitle();
            updateContentDescription();
        }
    }

    private void highLightContent() {
        if (TextUtils.isEmpty(highLightText)) {
            return;
        }
        // applyHighLight writes its spans into spannableBuilder, so it has to hold the title
        // before that call.
        spannableBuilder = new SpannableStringBuilder(contentText);
        applyHighLight();
        setText(spannableBuilder);
    }

    private void loadTags() {
        if (tags != null && tags.size() > 0) {
            stampDrawable = new StampDrawable(AppContextHolder.getInstance().getContext());
            stampDrawable.setTint(stampCompact, stampSize);
            stampDrawable.setStamps(tags);

            // 用一个空canvas先绘制一次stampDrawable
            Canvas canvas = new Canvas();
            stampDrawable.draw(canvas);
        }
    }

    private void updateLayout() {
        // From API 23 the builder is used so that a single-line view can carry its max lines and
        // ellipsize mode; the older constructor sets neither.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder layoutBuilder = StaticLayout.Builder
                .obtain(contentText, 0, contentText.length(), getPaint(), getTextShowWidth())
                .setBreakStrategy(getBreakStrategy())
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(false)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL);
            // Ellipsizing is left to the layout only for one line; with more lines,
            // getLastLineContent and fitStampWithinLine shorten the text themselves.
            if (getMaxLines() == 1) {  // 一行情况下设置最大行数和结尾。
                layoutBuilder.setMaxLines(getMaxLines());
                layoutBuilder.setEllipsize(getEllipsize());
            }
            layout = layoutBuilder.build();
        } else {
            layout = new StaticLayout(contentText, getPaint(), getTextShowWidth(), Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
        }
    }

    private void buildSpannedTitle() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(contentText);

        // 添加高亮
        if (!TextUtils.isEmpty(highLightText)) {
            // The builder is handed to applyHighLight through spannableBuilder and read back, so
            // the highlight spans sit on the title characters before the stamp spans are appended.
            spannableBuilder = builder;
            applyHighLight();
            builder = spannableBuilder;
        }
        // The placeholder is a transparent gap of gdp_margin_m width; getStampWidth adds the same
        // dimension while showStamp is true, so the measured and drawn widths agree.
        if (showStamp) {
            SpannableString contentSpan = createPlaceholderSpan(
                getResources().getDrawable(R.drawable.gdp_forum_post_title_transparent_bg));
            builder.append(contentSpan);
        }
        // In this path stampDrawable is non-null, because setTitleAndTags calls this only when
        // tags were loaded.
        builder.append(createStampSpan(stampDrawable));
        setText(builder);
    }

    // 更新内容描述，追加标签文字
    private void updateContentDescription() {
        if (stampDrawable == null) {
            return;
        }
        String tagString = stampDrawable.getStampsText();
        if (!TextUtils.isEmpty(tagString)) {
            setContentDescription(contentText + tagString);
        }
    }

    // 获取最后一行的内容，超过最大行数时截断内容
    private String getLastLineContent() {
        // An empty layout gives null, and fitStampWithinLine then returns without changing
        // anything.
        int lineCount = layout.getLineCount();
        if (lineCount == 0) {
            return null;
        }
        int lineLimit = getMaxLines();
        boolean elliseInLastLine = false;
        // Example: 5 laid-out lines and maxLines 3 give lineCount 3; the last line runs from the
        // end of line index 1 to the end of line index 2, and contentText is cut at that end.
        if (lineCount > lineLimit && lineLimit != -1) {
            lineCount = lineLimit;
            elliseInLastLine = true;
        }
        int endLine = layout.getLineEnd(lineCount - 1);
        // The last line starts where the previous line ends, or at 0 when the text has a single
        // line.
        int start = lineCount - 2 >= 0 ? layout.getLineEnd(lineCount - 2) : 0;
        String lastLineContent = SafeString.substring(contentText, start, endLine);
        if (elliseInLastLine) {
            contentText = SafeString.substring(contentText, 0, endLine);

            // The layout is rebuilt so that fitStampWithinLine sees the line count and line ends
            // of the shortened text.
            updateLayout();
        }

        return lastLineContent;
    }

    /**
     * 最后一行放不下标签时截断内容，或不再显示占位
     *
     * @param lastLineContent 最后一行的内容
     */
    private void fitStampWithinLine(String lastLineContent) {
        if (lastLineContent == null) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());

        int contentWidth = (int) paint.measureText(lastLineContent);
        int textViewWidth = getTextShowWidth();
        int remainingWidth = (int) (textViewWidth - contentWidth);

        // 剩余宽度能放下标签时无需修改; 否则以...截断
        int stampWidth = (int) getStampWidth();
        // Example: 1000 px of text width, 700 px used on the last line and a 250 px stamp leave
        // 300 px, so the stamp fits and nothing changes.
        if (stampWidth <= remainingWidth) {
            return;
        } else {
            // Shortening happens only when the text fills exactly maxLines lines; otherwise the
            // stamp can move to a new line, and only the placeholder gap is dropped.
            if (layout.getLineCount() == getMaxLines()) {
                // Characters are removed one at a time from the end of the last line, with "..."
                // appended, until text plus stamp fit the width; if no length fits, contentText
                // stays as it was.
                for (int i = lastLineContent.length(); i > 0; i--) {
                    String tmp = SafeString.substring(lastLineContent, 0, i) + "...";
                    int tmpLength = (int) paint.measureText(tmp);
                    if (tmpLength + stampWidth <= textViewWidth) {
                        if (getMaxLines() == 1) {
                            contentText = tmp;
                        } else {
                            // 拼接多行
                            if (getMaxLines() == 3) {
                                contentText = new StringBuilder()
                                    .append(SafeString.substring(contentText, 0, layout.getLineEnd(1)))
                                    .append(tmp)
                                    .toString();
                            } else if (getMaxLines() == 4) {
                                contentText = new StringBuilder()
                                    .append(SafeString.substring(contentText, 0, layout.getLineEnd(2)))
                                    .append(tmp)
                                    .toString();
                            } else {
                                contentText = new StringBuilder()
                                    .append(SafeString.substring(contentText, 0, layout.getLineEnd(0)))
                                    .append(tmp)
                                    .toString();
                            }
                        }
                        break;
                    }
                }
            } else {
                showStamp = false;
            }
        }
    }

    // 获取标签及占位所占的宽度
    private float getStampWidth() {
        // stampDrawable must be non-null here; this is reached only on the tagged path of
        // setTitleAndTags.
        if (showStamp) {
            float placeHolderWidth = getResources().getDimension(R.dimen.gdp_margin_m);
            return stampDrawable.getTotalWidth() + placeHolderWidth;
        } else {
            return stampDrawable.getTotalWidth();
        }
    }

    /**
     * 可以显示文字的宽度
     *
     * @return 可显示文字的宽度
     */
    private int getTextShowWidth() {
        // Padding is removed from the estimated view width, so the layout wraps at the same width
        // the text has on screen.
        return getTextViewWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 获取view的宽度
     *
     * @return view的宽度
     */
    public int getTextViewWidth() {
        // The width is estimated once from the screen width, minus two gdp_margin_l margins and
        // both side insets, and then cached, so it is available before the view is measured.
        if (textViewWidth <= 0) {
            int screenWidth = ScreenUtils.getScreenWidth(AppContextHolder.getInstance().getContext());
            int space = AppContextHolder.getInstance()
                .getContext()
                .getResources()
                .getDimensionPixelSize(R.dimen.gdp_margin_l) * 2;
            space += ScreenUtils.getOtherSideInset(getContext());
            space += ScreenUtils.getSideInset(getContext());
            textViewWidth = screenWidth - space;
        }
        return textViewWidth;
    }

    @Override
    public void setCaseInSensitive(boolean caseInSensitive) {
        this.caseInSensitive = caseInSensitive;
    }

    /**
     * 设置高亮颜色
     *
     * @param colorRes 颜色资源id
     */
    @Override
    public void setTextHighLightColor(@ColorRes int colorRes) {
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

    /**
     * 高亮省略号前的字符
     */
    @Override
    public void applyHighLight() {
        // 帖子标题为空
        if (TextUtils.isEmpty(contentText)) {
            return;
        }
        // 帖子标题有展示内容，高亮展示内容
        highLightVisibleText();
    }

    // 刷新帖子标题展示内容关键词高亮
    private void highLightVisibleText() {
        int ellipsisIndex;
        // A "..." in the title, whether added by fitStampWithinLine or already present, marks
        // where highlighting stops; otherwise the limit is the title length minus the characters
        // the layout ellipsized on its last line.
        if (contentText.contains("...")) {
            ellipsisIndex = contentText.indexOf("...");
        } else {
            ellipsisIndex = contentText.length() - layout.getEllipsisCount(layout.getLineCount() - 1);
        }
        // Same skip rule as HighLightTextView: neither a colour nor a typeface means nothing to apply.
        if (highLightColor == 0 && TextUtils.isEmpty(highLightTypeface)) {
            return;
        }
        try {
            applyHighLightSpans(contentText, ellipsisIndex);
        } catch (Exception e) {
            Log2.info("HotTopicTitleTextView", "high light error");
        }
    }

    // 高亮设置
    private void applyHighLightSpans(String contentText, int ellipsisIndex) {
        Pattern pattern;
        if (caseInSensitive) {
            pattern = Pattern.compile(Pattern.quote(highLightText), Pattern.CASE_INSENSITIVE);
        } else {
            pattern = Pattern.compile(Pattern.quote(highLightText));
        }
        Matcher m = pattern.matcher(contentText);

        // The loop stops at the first match that ends past the limit. Example: in "search key..."
        // the ellipsis is at 10, so a match ending at 10 is highlighted but one ending at 11 stops
        // the loop. A limit of -1 lifts the bound.
        while (m.find() && (ellipsisIndex == -1 || m.end() <= ellipsisIndex)) {
            // 匹配到的字符串设置高亮颜色
            if (highLightColor != 0) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(highLightColor);
                spannableBuilder.setSpan(colorSpan, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // 匹配到的字符串设置高亮字体
            if (!TextUtils.isEmpty(highLightTypeface)) {
                TypefaceSpan stampTypefaceSpan = new TypefaceSpan(highLightTypeface);
                spannableBuilder.setSpan(stampTypefaceSpan, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 新建占位片段
     */
    private SpannableString createPlaceholderSpan(Drawable placeHolderDrawable) {
        // The four placeholder characters are fully covered by the image span (0 to 4), so the
        // drawable is drawn in their place.
        SpannableString stampSpan = new SpannableString("easy");
        // The gap is gdp_margin_m wide and 14dp high.
        int size = (int) getResources().getDimension(R.dimen.gdp_margin_m);
        int height = (int) DensityUtil.dpToPx(getContext(), 14);
        placeHolderDrawable.setBounds(0, 0, size, height);
        VerticalImageSpan imageSpan = new VerticalImageSpan(placeHolderDrawable);
        stampSpan.setSpan(imageSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return stampSpan;
    }

    /**
     * 新建tag片段
     */
    private SpannableString createStampSpan(Drawable stampDrawable) {
        SpannableString stampSpan = new SpannableString("easy");
        float width = stampDrawable.getIntrinsicWidth();
        float height;
        // Placed after the gap, the stamp is 14dp high; without the gap it is 18dp and gets
        // vertical adjustment.
        if (showStamp) {
            height = DensityUtil.dpToPx(getContext(), 14);
        } else {
            height = DensityUtil.dpToPx(getContext(), 18);
        }
        stampDrawable.setBounds(0, 0, (int) width, (int) height);
        VerticalImageSpan imageSpan = new VerticalImageSpan(stampDrawable);
        imageSpan.setVerticalAdjust(!showStamp);
        stampSpan.setSpan(imageSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return stampSpan;
    }
}
