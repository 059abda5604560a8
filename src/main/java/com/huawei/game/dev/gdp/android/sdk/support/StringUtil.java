/*
 * A null-safe emptiness check over Android's TextUtils, where null and "" both count as empty.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.text.TextUtils;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
