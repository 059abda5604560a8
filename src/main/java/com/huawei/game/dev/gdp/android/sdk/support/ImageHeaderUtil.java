package com.huawei.game.dev.gdp.android.sdk.support;

import android.text.TextUtils;

public final class ImageHeaderUtil {
    private ImageHeaderUtil() {
    }

    /**
     * Whether a file header's hex string must be left unmatched: true when no header was read, so
     * the caller keeps its default extension instead of matching a null header.
     */
    public static boolean isGifHeader(String header) {
        return TextUtils.isEmpty(header);
    }
}
