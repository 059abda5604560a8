/*
 * Shows a forum reply as one styled, clickable run of text that can start with the replying user's
 * name, a role icon and a stamp. bindComment formats the prefix and body through a string resource
 * with plain-text placeholder runs. It then covers the name, icon placeholders and stamp
 * placeholders with spans from left to right, and each helper returns how many characters it used
 * so the next one starts where it ended. Stamp flags and priorities are read while the text is
 * built, so they must be set before bindComment. With both a line limit and maxWidth set, the text
 * is ellipsized and onMeasure briefly caps a shared platform layout's line count.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * 评论自定义控件，用于评论高亮，段首插拼
 *
 */
public class CommentTextView extends AppCompatTextView {
    /**
     * Passed from bindComment to the body click span; it declares no methods.
     */
    public interface CommentCallback {

    }

    /**
     * Compared with moderatorStampPriority only when a user qualifies for both stamps; the host
     * stamp wins only when this is strictly greater, so equal values (0 and 0 by default) show the
     * moderator stamp.
     */
    private int hostPriority = 0;

    private int moderatorStampPriority = 0;

    /**
     * Width in pixels of one line, stored by setMaxWidth and used for the ellipsis width and to
     * decide whether ellipsizing is on; the default 0 turns it off.
     */
    private int maxWidth;

    /**
     * When true, official users get the moderator stamp.
     */
    private boolean showModeratorStamp = false;

    /**
     * When true, verified users get the host stamp.
     */
    private boolean showHostStamp = false;

    public CommentTextView(@NonNull Context context) {
        super(context);

    }

    public CommentTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Covers the next nine characters, one EMPTYFLAG placeholder run, with a transparent image of
     * margin_xs width and 12dp height so it renders as a fixed gap instead of text; returns 9 so
     * the caller can advance its offset.
     */
    private int addSpacerSpan(SpannableString spannableString, int start) {
        Drawable drawable =
            getResources().getDrawable(R.drawable.gdp_forum_post_title_transparent_bg);
        drawable.setBounds(0, 0,
            (int) getResources().getDimension(R.dimen.margin_xs), (int) (float) DensityUtil.dpToPx(AppContextHolder
                .getInstance().getContext(), 12));

        VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);

        int count = 9;
        spannableString.setSpan(imageSpan, start, start + count, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return count;
    }

    /**
     * Overlays the placeholder from getStampPlaceholder: a leading gap only when no role icon
     * precedes it, then a nine-character stamp image, then a trailing gap. Returns 0 when no stamp
     * applies, otherwise 18 or 27, the exact placeholder length, so the caller's offset stays
     * aligned with the text.
     */
    private int addStampSpans(UserInfo replyUserInfo, SpannableString spannableString,
        int start) {
        if (!shouldShowStamp(replyUserInfo)) {
            return 0;
        }

        int length = 0;
        if (!hasStamp(replyUserInfo)) {
            length += addSpacerSpan(spannableString, start);
        }

        boolean shouldShowHost = showHostStamp && replyUserInfo.isVerified();
        boolean shouldShowModerator = showModeratorStamp && replyUserInfo.isOfficial();

        // A user who is both verified and official gets a single stamp chosen by priority; host 2
        // and moderator 1 give the host stamp, while 1 and 1 give the moderator stamp.
        if (shouldShowHost && shouldShowModerator) {
            boolean hostFirst = hostPriority > moderatorStampPriority;
            shouldShowHost = hostFirst;
            shouldShowModerator = !hostFirst;
        }

        // The shouldShowStamp guard above makes one of the two flags true here, so -1 is not
        // passed on this path.
        int stampType = -1;
        if (shouldShowHost) {
            stampType = 11;
        } else if (shouldShowModerator) {
            stampType = 10;
        }

        StampDrawable stampDrawable = new StampDrawable(AppContextHolder.getInstance().getContext());
        stampDrawable.setStamp(stampType);
        Canvas dummyCanvas = new Canvas();
        stampDrawable.draw(dummyCanvas);

        // Height is fixed at 14dp while width follows the drawable's intrinsic width.
        stampDrawable.setBounds(0, 0,
            (int) (float) stampDrawable.getIntrinsicWidth(),
            (int) (float) DensityUtil.dpToPx(AppContextHolder.getInstance().getContext(), 14));

        VerticalImageSpan stampSpan = new VerticalImageSpan(stampDrawable);
        int stampSpanLength = 9;
        spannableString.setSpan(stampSpan, start + length, start + length + stampSpanLength,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        length += stampSpanLength;

        length += addSpacerSpan(spannableString, start + length);

        return length;
    }

    /**
     * Overlays the 25-character icon placeholder with gap, icon and gap spans: group users get the
     * official icon and person users the moderator icon, and a user who is both gets the moderator
     * icon because that check runs second. Returns 0 and adds no spans when neither applies,
     * matching the empty placeholder.
     */
    private int addRoleIconSpan(UserInfo replyUserInfo,
        SpannableString spannableString, int start) {
        VerticalImageSpan imageSpan = null;
        if (replyUserInfo.isGroup()) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.gdp_forum_ic_official);
            int dimens = (int) getContext().getResources().getDimension(R.dimen.emui_master_body_2);
            drawable.setBounds(0, 0, dimens, dimens);
            imageSpan = new VerticalImageSpan(drawable);
        }

        if (replyUserInfo.isPerson()) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.gdp_forum_ic_moderator);
            int dimens = (int) getContext().getResources().getDimension(R.dimen.emui_master_body_2);
            drawable.setBounds(0, 0, dimens, dimens);
            imageSpan = new VerticalImageSpan(drawable);
        }

        if (imageSpan == null) {
            return 0;
        }

        int length = addSpacerSpan(spannableString, start);

        // Seven characters, the IMGFLAG run between the two EMPTYFLAG runs.
        int count = 7;
        spannableString.setSpan(imageSpan, start + length, start + length + count,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        length += count;

        length += addSpacerSpan(spannableString, start + length);

        return length;
    }

    /**
     * The EMPTYFLAG, IMGFLAG, EMPTYFLAG runs are 9 + 7 + 9 characters, the exact span lengths
     * addRoleIconSpan applies.
     */
    private String getIconPlaceholder(UserInfo replyUserInfo) {
        if (hasStamp(replyUserInfo)) {
            return "EMPTYFLAGIMGFLAGEMPTYFLAG";
        } else {
            return "";
        }
    }

    /**
     * Length must match addStampSpans: 18 characters (stamp, gap) when a role icon already
     * supplies the leading gap, 27 (gap, stamp, gap) otherwise, and empty when no stamp is shown.
     */
    private String getStampPlaceholder(UserInfo replyUserInfo) {
        if (shouldShowStamp(replyUserInfo)) {
            if (hasStamp(replyUserInfo)) {
                return "STAMPFLAGEMPTYFLAG";
            } else {
                return "EMPTYFLAGSTAMPFLAGEMPTYFLAG";
            }
        } else {
            return "";
        }
    }

    /**
     * Returns a color resource id, not a color: gray only when the span is both grayed and link
     * colored, transparent otherwise.
     */
    private int getBackgroundColor(CommentClickSpan commentClickSpan) {
        return commentClickSpan.grayed && commentClickSpan.linkColored
            ? R.color.gdp_color_gray_2
            : R.color.gdp_transparent;
    }

    /**
     * Styles the name at offset length with normal weight, the secondary text color and a click
     * span bound to the commenter listener; returns the name's length so the caller moves past it.
     */
    private int applyNameSpan(UserInfo replyUserInfo, SpannableString spannableString,
        int length, View.OnClickListener commentInfoClickListener) {
        StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
        int nameLength = replyUserInfo.getName().length();
        spannableString.setSpan(styleSpan, length, length + nameLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
            new ForegroundColorSpan(getContext().getResources().getColor(R.color.gdp_text_color_secondary)),
            length, length + nameLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        spannableString.setSpan(new CommentClickSpan(commentInfoClickListener), length, length + nameLength,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return nameLength;
    }

    /**
     * Replaces the text with an ellipsized copy that fits maxLines lines of maxWidth minus room
     * for three dots; maxWidth 300, maxLines 2 and dots measuring 12px give 588px. Does nothing
     * unless ellipsizing is enabled.
     */
    private void ellipsizeText(SpannableString spannableString) {
        if (spannableString == null || !isEllipsizeEnabled()) {
            return;
        }

        final float dotWidth;
        {
            // A fresh Paint with only the text size set, so the dot width does not use the view's
            // typeface.
            Paint paint = new Paint();
            paint.setTextSize(getTextSize());
            dotWidth = paint.measureText("...");
        }

        int ellipsizeWidth = (int) (maxWidth * getMaxLines() - dotWidth);

        setText(TextUtils.ellipsize(spannableString, getPaint(), ellipsizeWidth, TextUtils.TruncateAt.END));
    }

    private void addClickSpan(SpannableString spannableString, int length,
        View.OnClickListener commentInfoClickListener, CommentCallback callback) {
        CommentClickSpan commentClickSpan = new CommentClickSpan(commentInfoClickListener);
        commentClickSpan.setLinkColored(false);
        commentClickSpan.setCallback(callback);

        spannableString.setSpan(commentClickSpan, length, spannableString.length(),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * 设置评论信息
     *
     * @param replyInfo 评论
     * @param commentInfoClickListener 评论点击事件
     * @param originPostClickListener 评论内容点击事件
     * @param callback 回调
     */
    public void bindComment(ReplyInfo replyInfo, View.OnClickListener commentInfoClickListener,
        View.OnClickListener originPostClickListener, CommentCallback callback) {
        // Null or empty text hides the whole view and leaves the previous text in place.
        if (TextUtils.isEmpty(replyInfo.getText())) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        UserInfo replyUserInfo = replyInfo.getReplyUser();
        boolean ellipsize = isEllipsizeEnabled();

        // Ellipsized text is fitted as one run, so [br] markers become spaces; otherwise they
        // become real line breaks.
        String internalText =
            ellipsize ? replyInfo.getText().replace("[br]", " ") : replyInfo.getText().replace("[br]", "\n");
        // Without a named reply user, no prefix is built and the whole body is clickable through
        // the origin post listener.
        if (replyUserInfo == null || TextUtils.isEmpty(replyUserInfo.getName())) {
            SpannableString spannableString = new SpannableString(internalText);
            addClickSpan(spannableString, 0, originPostClickListener, callback);
            setText(spannableString);
            // A transparent highlight keeps a tapped click span from showing the TextView's link
            // highlight color.
            setHighlightColor(getContext().getResources().getColor(R.color.gdp_transparent));
            ellipsizeText(spannableString);
            return;
        }

        String icon = getIconPlaceholder(replyUserInfo);
        String stamp = getStampPlaceholder(replyUserInfo);

        {
            final String left = " ";
            // The user part is a space, the name, then the icon and stamp placeholders, which the
            // span helpers below overlay in that same order.
            internalText =
                getContext().getString(R.string.gdp_forum_card_reply_comment_user, "", left + replyUserInfo.getName()
                    + icon + stamp, internalText);
        }
        SpannableString spannableString = new SpannableString(internalText);

        // Name spans start at the first occurrence of the name in the formatted text.
        int length = internalText.indexOf(replyUserInfo.getName());

        length += applyNameSpan(replyUserInfo, spannableString, length, commentInfoClickListener);

        length += addRoleIconSpan(replyUserInfo, spannableString, length);

        length += addStampSpans(replyUserInfo, spannableString, length);

        // Everything after the name, icon and stamp becomes one click span to the origin post,
        // carrying the callback.
        addClickSpan(spannableString, length, originPostClickListener, callback);

        setText(spannableString);
        setHighlightColor(getContext().getResources().getColor(R.color.gdp_transparent));
        ellipsizeText(spannableString);
    }

    /**
     * 设置点击事件
     */
    public class CommentClickSpan extends ClickableSpan {
        /**
         * Invoked on click; with a null listener the click does nothing.
         */
        private View.OnClickListener clickListener;

        private boolean linkColored = false;

        private boolean grayed;

        public CommentClickSpan(View.OnClickListener listener) {
            clickListener = listener;
        }

        public void setLinkColored(boolean linkColored) {
            this.linkColored = linkColored;
        }

        @Override
        public void onClick(View widget) {
            if (clickListener != null) {
                clickListener.onClick(widget);
            }
        }

        public void setCallback(CommentCallback callback) {
        }

        /**
         * Removes the link underline, applies the blue link color only when linkColored, and sets
         * the background from getBackgroundColor each time the span is drawn.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            if (linkColored) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.emui_functional_blue));
            }
            ds.bgColor = getContext().getResources().getColor(getBackgroundColor(this));
        }
    }

    /**
     * Needs a finite positive line limit and a positive maxWidth; the default unlimited maxLines
     * or an unset maxWidth turns off both ellipsizing and the onMeasure line cap.
     */
    private boolean isEllipsizeEnabled() {
        return getMaxLines() > 0 && getMaxLines() < Integer.MAX_VALUE && maxWidth > 0;
    }

    /**
     * True for group or person users, the same cases in which addRoleIconSpan draws an icon; that
     * icon's trailing gap lets the stamp skip its own leading gap.
     */
    private boolean hasStamp(UserInfo replyUserInfo) {
        return replyUserInfo.isGroup() || replyUserInfo.isPerson();
    }

    /**
     * A null user gets no stamp; otherwise true when the host stamp is enabled for a verified user
     * or the moderator stamp for an official one.
     */
    private boolean shouldShowStamp(UserInfo replyUserInfo) {
        if (replyUserInfo == null) {
            return false;
        }

        if (showHostStamp && replyUserInfo.isVerified()) {
            return true;
        }

        if (showModeratorStamp && replyUserInfo.isOfficial()) {
            return true;
        }

        return false;
    }

    /**
     * Makes a reflected field accessible inside a privileged block, for onMeasure.
     */
    private void setAccessible(final Field field) {
        AccessController.doPrivileged(new PrivilegedAction() {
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
        // During measure, caps the shared static StaticLayout inside DynamicLayout at getMaxLines
        // through reflection. Afterwards it is reset to Integer.MAX_VALUE so other text views
        // using that instance are not capped. Reflection errors are logged and the view is then
        // measured without the cap.
        if (isEllipsizeEnabled()) {
            StaticLayout sStaticLayout = null;
            Field mMaximumVisibleLineCountField = null;
            // Set just before super.onMeasure: if reflection fails first, the view is measured
            // uncapped below, but if measuring itself throws, the error is logged and the measure
            // is not repeated.
            boolean measured = false;
            try {
                Field sStaticLayoutField = DynamicLayout.class.getDeclaredField("sStaticLayout");
                setAccessible(sStaticLayoutField);
                // The field is static, so the object passed to get is ignored.
                sStaticLayout = (StaticLayout) sStaticLayoutField.get(DynamicLayout.class);

                if (sStaticLayout != null) {
                    Field lineCountField =
                        StaticLayout.class.getDeclaredField("mMaximumVisibleLineCount");
                    setAccessible(lineCountField);
                    lineCountField.setInt(sStaticLayout, getMaxLines());
                    mMaximumVisibleLineCountField = lineCountField;
                }

                measured = true;
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } catch (Exception e) {
                Log2.error("CommentTextView", "onMeasure Exception", e);
            } finally {
                // The reset runs only when the cap was actually written.
                if (sStaticLayout != null && mMaximumVisibleLineCountField != null) {
                    try {
                        mMaximumVisibleLineCountField.setInt(sStaticLayout, Integer.MAX_VALUE);
                    } catch (Exception e) {
                        Log2.error("CommentTextView", "onMeasure Exception", e);
                    }
                }
            }
            if (!measured) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Priorities and stamp flags take effect at the next bindComment.
     */
    public void setHostPriority(int hostPriority) {
        this.hostPriority = hostPriority;
    }

    /**
     * Stores the width for ellipsizing without calling super, so TextView's own maximum width is
     * not changed by this call.
     */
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
}
