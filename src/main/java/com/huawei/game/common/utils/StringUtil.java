package com.huawei.game.common.utils;

import android.text.TextUtils;

public class StringUtil {
    /**
     * Removes invisible control and format characters.
     *
     * @param input text to clean
     * @return cleaned text, or an empty string for empty or null input
     */
    public static String platformNormalization(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        return input.replaceAll("\\p{C}", "");
    }

    /**
     * Judge is empty or null.
     *
     * @param text text to check
     * @return true means empty or null
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
