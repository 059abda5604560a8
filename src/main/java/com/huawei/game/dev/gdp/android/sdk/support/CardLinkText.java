/*
 * Builds the clickable label for an indexed link item. When the link type is "0", it takes the
 * bracketed text from the title, puts a link icon in front of it and wraps the label in a click
 * span that carries the URL and the type. Any other type, or a title with no bracketed text, gives
 * an empty label.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;

import com.huawei.game.dev.gdp.android.sdk.R;

public class CardLinkText extends IndexedItem {
    private String linkUrl;

    private String linkType;

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public CardLinkText(int start, int end) {
        super(start, end);
    }

    @Override
    public SpannableString createLabel(Context context, String tittle) {
        String linkType = getLinkType();
        if ("0".equals(linkType)) {
            String text = IndexedItem.parseBracketText(tittle);
            String content = null;
            if (text != null) {
                content = text + " ";
            }
            if (content != null) {
                // The leading " * " gives the icon span its place on the '*' at index 1. For the
                // content "Help " the string is " * Help " (length 8), so the click span covers
                // indices 0 to 6 and leaves out the trailing space at index 7.
                SpannableString clickString = new SpannableString(" * " + content);
                // The drawable and the dp conversion use the context stored in AppContextHolder,
                // not the context passed in, so the holder must be set before labels are built.
                Drawable drawable = AppContextHolder.getInstance().getContext().getResources()
                                                    .getDrawable(R.drawable.gdp_forum_ic_link);
                int width = DensityUtil.dpToPx(AppContextHolder.getInstance().getContext(), 16);
                drawable.setBounds(0, 0, width, width);
                clickString.setSpan(new LinkIconSpan(drawable), 0 + 1, 1 + 1,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                LinkClickableSpan clickSpan = new LinkClickableSpan(context, getLinkUrl(), linkType);
                clickString.setSpan(clickSpan, 0, clickString.length() - 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return clickString;
            }
        }

        return new SpannableString("");
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
