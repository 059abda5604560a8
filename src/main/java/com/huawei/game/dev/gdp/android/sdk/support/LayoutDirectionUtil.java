/*
 * Reads whether the context's layout is right-to-left and formats numbers with the default
 * locale's digits and separators.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.view.View;

import java.text.NumberFormat;

/**
 * Right-to-left layouts and numbers in the user's own digits.
 */
public final class LayoutDirectionUtil {
    private LayoutDirectionUtil() {
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static String formatNumber(int number) {
        // Uses the default locale, so 1234 gives "1,234" under US English.
        return NumberFormat.getInstance().format(number);
    }

    public static String formatNumber(double number) {
        // The default format keeps at most three fraction digits, so 1.23456 gives "1.235".
        return NumberFormat.getInstance().format(number);
    }
}
