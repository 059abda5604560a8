package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

/**
 * Keeps the forum's page wallpaper: the picture loaded from the configured URL is cropped to the
 * screen's shape once and reused by the next pages until the cache is cleared.
 */
public final class WallpaperHelper {
    private static Bitmap cachedBitmap;

    private WallpaperHelper() {
    }

    public static synchronized void clearCache() {
        cachedBitmap = null;
    }

    public static synchronized Bitmap getCachedBitmap() {
        return cachedBitmap;
    }

    /**
     * Cuts the middle of a wider picture, or the top of a taller one, to the screen's aspect
     * ratio and caches the result.
     */
    public static synchronized Bitmap cropBitmap(Bitmap source) {
        Context context = AppContextHolder.getInstance().getContext();
        Bitmap result = source;
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int width = source.getWidth();
            int height = source.getHeight();
            if (metrics.widthPixels > 0 && metrics.heightPixels > 0) {
                int fitWidth = (int) ((long) height * metrics.widthPixels / metrics.heightPixels);
                if (fitWidth > 0 && fitWidth < width) {
                    result = Bitmap.createBitmap(source, (width - fitWidth) / 2, 0, fitWidth, height);
                } else {
                    int fitHeight = (int) ((long) width * metrics.heightPixels / metrics.widthPixels);
                    if (fitHeight > 0 && fitHeight < height) {
                        result = Bitmap.createBitmap(source, 0, 0, width, fitHeight);
                    }
                }
            }
        }
        cachedBitmap = result;
        return result;
    }
}
