package com.huawei.game.dev.gdp.android.sdk.support;

import android.util.TypedValue;
import android.view.ViewGroup;

/**
 * Title bar helpers.
 */
public final class ActionBarUtils {
    private ActionBarUtils() {
    }

    /**
     * Gives a title bar button the theme's pressed feedback.
     */
    public static void applyClickEffect(ViewGroup view) {
        if (view == null) {
            return;
        }
        TypedValue value = new TypedValue();
        if (view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
            view.setBackgroundResource(value.resourceId);
        }
    }
}
