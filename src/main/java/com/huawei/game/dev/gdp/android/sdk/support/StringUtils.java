package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Text helpers for request forms.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * A form value: the text as it is, or an empty string for null.
     */
    public static String toFormValue(String value) {
        return value == null ? "" : value;
    }
}
