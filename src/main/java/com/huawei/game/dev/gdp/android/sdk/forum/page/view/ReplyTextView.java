/*
 * Renders a forum reply as one spannable string made from a format resource. Each user name in it
 * is followed by placeholder tokens ("EMPTYFLAG", "IMGFLAG", "STAMPFLAG") that image spans cover
 * with transparent gaps, an official or moderator icon, and a host or moderator stamp.
 * setReplyData moves an offset through the string. Each helper styles or spans from that offset
 * and returns how many characters it used, so the helpers must be called in the same order in
 * which the tokens were appended: name, then icon, then stamp. When a finite maxLines and a
 * positive maxWidth are both set, line-break markers become spaces, the text is ellipsized to fit,
 * and onMeasure caps the visible lines through reflection.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.DynamicLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.support.AppContextHolder;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.ReplyInfo;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.UserInfo;
import com.huawei.game.dev.gdp.android.sdk.support.DensityUtil;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * 　版块论坛评论文本
 */
public class ReplyTextView extends AppCompatTextView {
    private static final String TAG = "ReplyTextView";

    /**
     * 是否显示版主标识
     */
    private boolean showModeratorStamp = false;

    /**
     * 是否显示Host标识
     */
    private boolean showHostStamp = false;

    /**
     * Host标识显示优先级
     */
    private int hostPriority = 0;

    /**
     * 版主标识显示优先级
     */
    private int moderatorStampPriority = 0;

    /**
     * Set only by the setMaxWidth override and used only to decide on and size the ellipsis.
     */
    private int maxWidth;

    public ReplyTextView(Context context) {
        super(context);
    }

    /**
     * Covers the tokens from getStampFlagText and returns their length. Example with no icon and a
     * host stamp at offset 10: gap 10-19, stamp 19-28, gap 28-37, returning 27. With an icon the
     * leading gap is skipped and it returns 18. It returns 0 when no stamp applies.
     */
    private int addStampSpans(UserInfo userInfo, SpannableString spannableString, int offset) {
        int consume = 0;
        if (!hasStamp(userInfo)) {
            return consume;
        }

        if (!hasIcon(userInfo)) {
            int tag = addTransparentBackgroundSpan(spannableString, offset);
            consume += tag;
        }

        boolean showHost = showHostStamp && userInfo.isVerified();
        boolean showModerator = showModeratorStamp && userInfo.isOfficial();
        // When both stamps apply, host wins only with a strictly greater priority, so a tie (both
        // 0 by default) shows the moderator stamp.
        if (showHost && showModerator) {
            showHost = hostPriority > moderatorStampPriority;
            showModerator = !showHost;
        }

        int stampType = showHost ? 11 : showModerator ? 10 : -1;
        StampDrawable stampDrawable = new StampDrawable(AppContextHolder.getInstance().getContext());
        stampDrawable.setStamp(stampType);

        Canvas canvas = new Canvas();
        stampDrawable.draw(canvas);
        // The stamp is drawn 14dp tall at its intrinsic width.
        stampDrawable.setBounds(0, 0, stampDrawable.getIntrinsicWidth(),
                DensityUtil.dpToPx(AppContextHolder.getInstance().getContext(), 14));

        // 印花文本样式设置，9为占位符"STAMPFLAG"的长度
        VerticalImageSpan stampImageSpan = new VerticalImageSpan(stampDrawable);
        spannableString.setSpan(stampImageSpan, offset + consume, offset + consume + 9,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        consume += 9;
        int tag = addTransparentBackgroundSpan(spannableString, offset + consume);
        consume += tag;

        return consume;
    }

    /**
     * Always covers exactly 9 characters from offset with a transparent drawable that is margin_xs
     * wide and 12dp tall, and returns 9.
     */
    private int addTransparentBackgroundSpan(SpannableString spannableString, int offset) {
        int consume;

        Drawable emptyDrawable = getResources().getDrawable(R.drawable.gdp_forum_post_title_transparent_bg);
        emptyDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.margin_xs), (int) ((float) DensityUtil
                .dpToPx(AppContextHolder.getInstance().getContext(), 12)));

        VerticalImageSpan emptyImageSpan = new VerticalImageSpan(emptyDrawable);

        // 替换占位符"EMPTYFLAG"（长度9）为透明间隔
        spannableString.setSpan(emptyImageSpan, offset, offset + 9,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        consume = 9;
        return consume;
    }

    public ReplyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Formats the reply template with the user's name in both slots and an empty body, then takes
     * the last position of the name, which is where the second slot starts when the tokens are
     * left out. Adding the token lengths the caller passes gives the replied-to name's real start:
     * with lastIndexOf 9, icons 25 and stamp 18, that is 52. This relies on the template placing
     * its first argument before its second.
     */
    private int computeOffset(UserInfo userInfo, int offset, int repeatConsume) {
        String spanIdeStr = getContext().getString(R.string.gdp_forum_card_reply_comment_user,
                userInfo.getName(), userInfo.getName(), "");
        return offset + spanIdeStr.lastIndexOf(userInfo.getName()) + repeatConsume;
    }

    /**
     * The two strings are 18 and 27 characters long, matching what addStampSpans returns for the
     * same user.
     */
    private String getStampFlagText(UserInfo userInfo) {
        if (hasStamp(userInfo)) {
            if (hasIcon(userInfo)) {
                return "STAMPFLAGEMPTYFLAG";
            } else {
                return "EMPTYFLAGSTAMPFLAGEMPTYFLAG";
            }
        }
        return "";
    }

    /**
     * isPerson is checked after isOfficial, so a user who is both gets the moderator icon. Both
     * icons are square, sized to emui_master_body_2. When either applies it uses 9 + 7 + 9 = 25
     * characters, matching getImageFlagText; otherwise it returns 0.
     */
    private int addOfficialIconSpan(UserInfo userInfo, SpannableString spannableString, int offset) {
        int consume = 0;

        VerticalImageSpan stampImageSpan = null;
        if (userInfo.isOfficial()) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.gdp_forum_ic_official);
            drawable.setBounds(0, 0, (int) getContext().getResources().getDimension(R.dimen.emui_master_body_2),
                    (int) getContext().getResources().getDimension(R.dimen.emui_master_body_2));
            stampImageSpan = new VerticalImageSpan(drawable);
        }

        if (userInfo.isPerson()) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.gdp_forum_ic_moderator);
            drawable.setBounds(0, 0, (int) getContext().getResources().getDimension(R.dimen.emui_master_body_2),
                    (int) getContext().getResources().getDimension(R.dimen.emui_master_body_2));
            stampImageSpan = new VerticalImageSpan(drawable);
        }

        if (stampImageSpan != null) {

            int tag = addTransparentBackgroundSpan(spannableString, offset + consume);
            consume += tag;

            // 图标替换占位符"IMGFLAG"（长度7）
            spannableString.setSpan(stampImageSpan, offset + consume,
                    offset + consume + 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            consume += 7;

            tag = addTransparentBackgroundSpan(spannableString, offset + consume);
            consume += tag;
        }

        return consume;
    }

    /**
     * Puts a normal-style span, the secondary text color and a click span over exactly the name's
     * characters, and returns the name length so the caller can move past it.
     */
    private int styleUserName(UserInfo userInfo, SpannableString spannableString, int offset,
            View.OnClickListener userClickListener) {
        StyleSpan userNameStyleSpan = new StyleSpan(Typeface.NORMAL);
        spannableString.setSpan(userNameStyleSpan, offset, offset + userInfo.getName().length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        int secondaryColor = getContext().getResources().getColor(R.color.gdp_text_color_secondary);
        ForegroundColorSpan normalColorSpan = new ForegroundColorSpan(secondaryColor);
        spannableString.setSpan(normalColorSpan, offset, offset + userInfo.getName().length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ReplyClickSpan userClickSpan = new ReplyClickSpan(userClickListener);
        spannableString.setSpan(userClickSpan, offset, offset + userInfo.getName().length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return userInfo.getName().length();
    }

    private String getImageFlagText(UserInfo userInfo) {
        if (hasIcon(userInfo)) {
            return "EMPTYFLAGIMGFLAGEMPTYFLAG";
        }
        return "";
    }

    /**
     * Budgets maxWidth times maxLines less the width of "...": with 600px, 2 lines and 24px dots
     * that is 1176px. TextUtils.ellipsize measures this as a single line, which is why line breaks
     * are turned into spaces when ellipsis is on. It runs after setText and replaces the full
     * text.
     */
    private void ellipsizeText(SpannableString spannableString) {
        if (spannableString == null) {
            return;
        }

        if (!isEllipsizeEnabled()) {
            return;
        }

        Paint paint = new Paint();
        paint.setTextSize(getTextSize());
        float dotWidth = paint.measureText("...");
        int charWidth = (int) (maxWidth * getMaxLines() - dotWidth);
        setText(TextUtils.ellipsize(spannableString, getPaint(), charWidth, TextUtils.TruncateAt.END));
    }

    /**
     * The body span runs from offset to the end of the string, so any template text after the last
     * token is clickable too. With highlighting off, updateDrawState leaves the text color alone
     * and the background stays transparent.
     */
    private void setClickSpan(SpannableString spannableString, int offset, View.OnClickListener contentClickListener,
            ReplySpanCallback replySpanCallback) {
        ReplyClickSpan replyClickSpan = new ReplyClickSpan(contentClickListener);
        replyClickSpan.setHighlighted(false);
        replyClickSpan.setSpanCallback(replySpanCallback);

        // 给评论正文添加点击事件
        spannableString.setSpan(replyClickSpan, offset, spannableString.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    // 设置评论的用户信息和正文
    public void setReplyData(ReplyInfo replyInfo, View.OnClickListener userClickListener,
            View.OnClickListener replyUserClickListener, View.OnClickListener contentClickListener,
            ReplySpanCallback replySpanCallback) {
        // 获取被回复的用户
        UserInfo replyUserInfo = replyInfo.getReplyUser();

        // 获取评论用户
        UserInfo userInfo = replyInfo.getUser();

        String text;
        // "[br]" is the line-break marker in reply text: it becomes a space when the text will be
        // ellipsized and a newline otherwise.
        if (isEllipsizeEnabled()) {
            text = replyInfo.getText().replace("[br]", " ");
        } else {
            text = replyInfo.getText().replace("[br]", "\n");
        }

        SpannableString text2Span = null;
        // Made visible first, so only the branch with no user name hides the view.
        setVisibility(VISIBLE);
        // 回复用户和评论用户的用户名都存在
        if (replyUserInfo != null && !TextUtils.isEmpty(replyUserInfo.getName()) && userInfo != null && !TextUtils
                .isEmpty(userInfo.getName())) {
            // 用户名后拼接图标和印花占位符
            String imgFlag = getImageFlagText(userInfo);
            String stampFlag = getStampFlagText(userInfo);
            String tempComment = getContext().getString(R.string.gdp_forum_card_reply_comment_user,
                    userInfo.getName() + imgFlag + stampFlag,
                    replyUserInfo.getName() + getImageFlagText(replyUserInfo) + getStampFlagText(replyUserInfo),
                    text);

            text2Span = new SpannableString(tempComment);

            // 用户信息
            int offset = styleUserName(userInfo, text2Span, 0, userClickListener);

            // 官方图标 & 版主图标
            int iconConsume = addOfficialIconSpan(userInfo, text2Span, offset);

            // 用户信息印花，随后定位到回复用户名的位置
            offset = computeOffset(userInfo, iconConsume, addStampSpans(userInfo, text2Span, offset + iconConsume));

            // 回复用户信息
            offset += styleUserName(replyUserInfo, text2Span, offset, replyUserClickListener);
            offset += addOfficialIconSpan(replyUserInfo, text2Span, offset);

            // 回复用户信息印花
            int repeatConsume = addStampSpans(replyUserInfo, text2Span, offset);

            // The body click span starts right after the replied-to user's stamp tokens.
            setClickSpan(text2Span, offset + repeatConsume, contentClickListener, replySpanCallback);
            setText(text2Span);
        } else if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
            // 用户名后拼接图标和印花占位符
            String tempComment = getContext().getString(R.string.gdp_forum_card_reply_comment,
                    userInfo.getName() + getImageFlagText(userInfo) + getStampFlagText(userInfo), text);
            text2Span = new SpannableString(tempComment);
            int offset = styleUserName(userInfo, text2Span, 0, userClickListener);
            offset += addOfficialIconSpan(userInfo, text2Span, offset);
            offset += addStampSpans(userInfo, text2Span, offset);
            setClickSpan(text2Span, offset, contentClickListener, replySpanCallback);
            setText(text2Span);
        } else {
            // Hides the view when there is no user name to show.
            setVisibility(GONE);
        }

        // A transparent highlight means tapping a span gives no visible selection color.
        setHighlightColor(getContext().getResources().getColor(R.color.gdp_transparent));

        ellipsizeText(text2Span);
    }

    /**
     * Needs getMaxLines to be positive and below Integer.MAX_VALUE, and setMaxWidth to have been
     * called with a positive value.
     */
    private boolean isEllipsizeEnabled() {
        int maxLines = getMaxLines();
        return maxLines > 0 && maxLines < Integer.MAX_VALUE && maxWidth > 0;
    }

    private boolean hasIcon(UserInfo userInfo) {
        return userInfo.isOfficial() || userInfo.isPerson();
    }

    /**
     * Returns false for null, so callers can pass a missing user; a stamp is shown only when its
     * flag is on and the matching user property is true.
     */
    private boolean hasStamp(UserInfo userInfo) {
        if (userInfo == null) {
            return false;
        }

        if (showHostStamp && userInfo.isVerified()) {
            return true;
        }

        return showModeratorStamp && userInfo.isOfficial();
    }

    /**
     * Runs setAccessible inside AccessController.doPrivileged.
     */
    private void setAccessible(final Field field) {
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            @Override
            public Object run() {
                field.setAccessible(true);
                return null;
            }
        });
    }

    public int getHostPriority() {
        return hostPriority;
    }

    public int getModeratorStampPriority() {
        return moderatorStampPriority;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets the static StaticLayout used by DynamicLayout to show at most maxLines lines while
        // the superclass measures, and resets it to Integer.MAX_VALUE in finally so other text
        // views are not capped afterwards. If the fields cannot be found, the exception is logged
        // and measured stays false, so the plain measure runs as a fallback.
        if (isEllipsizeEnabled()) {
            // 测量期间通过反射把DynamicLayout内部StaticLayout的最大可见行数设为maxLines，测量后恢复
            boolean measured = false;
            try {
                Field sStaticLayoutField = DynamicLayout.class.getDeclaredField("sStaticLayout");
                setAccessible(sStaticLayoutField);
                // The field is static, so the object passed to get is ignored.
                StaticLayout sStaticLayout = (StaticLayout) sStaticLayoutField.get(DynamicLayout.class);
                Field mMaximumVisibleLineCountField = null;
                if (sStaticLayout != null) {
                    mMaximumVisibleLineCountField = StaticLayout.class
                            .getDeclaredField("mMaximumVisibleLineCount");
                    setAccessible(mMaximumVisibleLineCountField);
                    mMaximumVisibleLineCountField.setInt(sStaticLayout, getMaxLines());
                }
                try {
                    // Set before the superclass call, so an exception from inside super.onMeasure
                    // is only logged and the measure is not run a second time.
                    measured = true;
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } finally {
                    if (sStaticLayout != null && mMaximumVisibleLineCountField != null) {
                        mMaximumVisibleLineCountField.setInt(sStaticLayout, Integer.MAX_VALUE);
                    }
                }
            } catch (Exception e) {
                Log2.error(TAG, "onMeasure Exception", e);
            }
            if (!measured) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setHostPriority(int hostPriority) {
        this.hostPriority = hostPriority;
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setModeratorStampPriority(int moderatorStampPriority) {
        this.moderatorStampPriority = moderatorStampPriority;
    }

    public void setShowHostStamp(boolean showHostStamp) {
        this.showHostStamp = showHostStamp;
    }

    public void setShowModeratorStamp(boolean showModeratorStamp) {
        this.showModeratorStamp = showModeratorStamp;
    }

    /**
     * 评论正文的点击Span
     */
    public class ReplyClickSpan extends ClickableSpan {
        private View.OnClickListener clickListener;

        private boolean highlighted = false;

        private boolean dimmed;

        public ReplyClickSpan(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View widget) {
            // A null listener makes the tap do nothing.
            if (clickListener != null) {
                clickListener.onClick(widget);
            }
        }

        public void setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
        }

        public void setSpanCallback(ReplySpanCallback callback) {
        }

        private int getTextColorRes() {
            // The background is gray only when the span is both dimmed and highlighted, and
            // transparent otherwise.
            return dimmed && highlighted ? R.color.gdp_color_gray_2 : R.color.gdp_transparent;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            // Only highlighted spans change the text color, to the functional blue; otherwise the
            // color set by other spans is kept.
            if (highlighted) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.emui_functional_blue));
            }
            ds.bgColor = getContext().getResources().getColor(getTextColorRes());
        }
    }

    public interface ReplySpanCallback {
    }
}
