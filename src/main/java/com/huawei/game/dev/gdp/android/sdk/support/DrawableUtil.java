package com.huawei.game.dev.gdp.android.sdk.support;

import android.graphics.drawable.Drawable;

/**
 * Drawable helpers.
 */
public final class DrawableUtil {
    private DrawableUtil() {
    }

    /**
     * A copy of the drawable tinted with the colour; the shared drawable state is left untouched.
     */
    public static Drawable tint(Drawable drawable, int color) {
        Drawable tinted = drawable.mutate();
        tinted.setTint(color);
        return tinted;
    }
}
