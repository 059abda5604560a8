package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.Activity;

/**
 * The window-mode view of the screen helpers: ScreenUtils' padding, margins, widths and window
 * state under the name the window code uses, plus the side margin of a floating button.
 */
public class WindowModeUtils extends ScreenUtils {
    /**
     * The end-side margin: the base margin plus the end inset, as for the page's content.
     */
    public static int getHorizontalMargin(Activity activity) {
        return getMarginWithInset(activity);
    }
}
