package com.huawei.game.dev.gdp.android.sdk.support;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Text checks and encoding for what the game and the user send.
 */
public final class ImageFormatUtil {
    private ImageFormatUtil() {
    }

    /**
     * URL-encodes a form value.
     */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * True when the text holds no control characters (line breaks and tabs aside) and no
     * characters outside the basic plane, such as emoji.
     */
    public static boolean hasNoSpecialCharacters(String text) {
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (Character.isSurrogate(ch) || (Character.isISOControl(ch) && ch != '\n' && ch != '\r'
                && ch != '\t')) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for text that is not blank and has no special characters.
     */
    public static boolean isValidText(String text) {
        return text.trim().length() > 0 && hasNoSpecialCharacters(text);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * The text without any white space.
     */
    public static String removeSpaces(String text) {
        return text == null ? "" : text.replaceAll("\\s", "");
    }

    public static String trimText(String text) {
        return text == null ? "" : text.trim();
    }
}
