package com.huawei.game.dev.gdp.android.sdk.support;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * The icon span inside a card link label. Its own type lets the selection and UBB code tell it
 * apart from the link's text spans.
 */
public class ImageSpan2 extends ImageSpan {
    public ImageSpan2(Drawable drawable) {
        super(drawable);
    }
}
