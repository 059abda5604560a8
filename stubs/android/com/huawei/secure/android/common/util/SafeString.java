// Stand-in for the secure-coding library's string helpers: substring that answers "" instead of
// throwing on bad bounds.
package com.huawei.secure.android.common.util;

public final class SafeString {
    private SafeString() {
    }

    public static String substring(String text, int start, int end) {
        try {
            return text.substring(start, end);
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String substring(String text, int start) {
        try {
            return text.substring(start);
        } catch (RuntimeException e) {
            return "";
        }
    }
}
