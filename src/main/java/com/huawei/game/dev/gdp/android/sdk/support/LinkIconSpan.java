package com.huawei.game.dev.gdp.android.sdk.support;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * The icon span inside a card link label. Its own type lets the selection and UBB code tell it
 * apart from the link's text spans.
 */
public class LinkIconSpan extends ImageSpan {
    public LinkIconSpan(Drawable drawable) {
        super(drawable);
    }
}
