/*
 * Colors and backgrounds SDK views from the theme values held by PgsMomentCache. Text and icon
 * tints come from its text color, unless the caller asks for defaults while isFirstPage is true. A
 * page background tries a cached wallpaper bitmap first, then a Glide load of the config key, then
 * a plain background color. applyPageBackground and the icon methods read their Context from
 * AppContextHolder, while applyTextColor takes it as an argument; each of them logs and returns
 * when that context is null.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.uikit.animations.drawable.b_2;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

public class DrawableColorUtils {

    /**
     *  Get transparent color
     *
     * @param color color
     * @param alpha alpha value
     * @return int
     */
    public static int withAlpha(int color, int alpha) {
        // Rebuilds the color through HSV with the given alpha, so the original alpha is replaced,
        // not combined: opaque red 0xFFFF0000 with alpha 128 gives 0x80FF0000. Alpha is expected
        // in 0..255.
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return Color.HSVToColor(alpha, hsv);
    }

    /**
     * clear cache
     */
    public static void clearBackgroundCache() {
        // Delegates to WallpaperHelper, whose cached bitmap applyPageBackground tries before
        // loading the config key.
        WallpaperHelper.clearCache();
    }
    /**
     * Set the title color
     *
     * @param context Application / Activity context
     * @param textView button view.
     */
    public static void applyTextColor(Context context, TextView textView, boolean useDefaultColor) {
        if (context == null) {
            Log2.info(DrawableColorUtils.class.getSimpleName(), "set backIcon background context is null");
            return ;
        }
        // The default color applies only on the first page and only when asked for. Otherwise the
        // cached text color string must be one Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        if (useDefaultColor && PgsMomentCache.getInstance().isFirstPage()) {
            textView.setTextColor(context.getResources().getColor(R.color.gdp_color_primary));
        } else {
            textView.setTextColor(Color.parseColor(PgsMomentCache.getInstance().getTextColor()));
        }
    }
    /**
     *  Set the page background color
     *
     * @param view button view.
     */
    public static void applyPageBackground(final View view) {
        final Context context = AppContextHolder.getInstance().getContext();
        if (context == null) {
            Log2.info(DrawableColorUtils.class.getSimpleName(), "set page background context is null");
            return ;
        }
        // A cached bitmap wins and skips any load.
        Bitmap bitmap = WallpaperHelper.getCachedBitmap();
        if (bitmap != null) {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            return;
        }
        final String configKey = PgsMomentCache.getInstance().getConfigKey();
        if (!TextUtils.isEmpty(configKey)) {
            // The load runs asynchronously and the background is set later, in onResourceReady.
            // DiskCacheStrategy.ALL keeps both the fetched data and the decoded result on disk for
            // later calls.
            Glide.with(context)
                    .asBitmap()
                    .placeholder(R.drawable.gdp_placeholder_base_right_angle)
                    .dontAnimate()
                    .load(configKey)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource,
                                                    @Nullable Transition<? super Bitmap> transition) {
                            // The loaded bitmap passes through WallpaperHelper.cropBitmap before
                            // it becomes the background, and its cropped size is logged at warn
                            // level.
                            Bitmap bitmapTmp = WallpaperHelper.cropBitmap(resource);
                            Log2.warn(DrawableColorUtils.class.getSimpleName(),
                                    "cropBitmap height : " + bitmapTmp.getHeight() + ", width : " + bitmapTmp.getWidth());
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmapTmp);
                            view.setBackground(bitmapDrawable);
                        }
                    });
        } else {
            // With no config key, the view falls back to the cached background color, parsed with
            // Color.parseColor, so it must be a valid color string.
            view.setBackgroundColor(Color.parseColor(PgsMomentCache.getInstance().getBackgroundColor(false)));
        }
    }

    /**
     * Set the title color
     *
     * @param imageView button view.
     */
    public static void applyIconBackground(ImageView imageView, int defaultRes, boolean useDefaultColor) {
        // Alpha 255 keeps the tint fully opaque.
        applyIconBackgroundWithAlpha(imageView, defaultRes, useDefaultColor, 255);
    }
    /**
     * Set the title color
     *
     * @param imageView button view.
     * @param alpha alpha value
     */
    public static void applyIconBackgroundWithAlpha(ImageView imageView, int defaultRes, boolean useDefaultColor, int alpha) {
        final Context context = AppContextHolder.getInstance().getContext();
        if (context == null) {
            Log2.info(DrawableColorUtils.class.getSimpleName(), "set backIcon background context is null");
            return ;
        }
        if (useDefaultColor && PgsMomentCache.getInstance().isFirstPage()) {
            imageView.setBackgroundResource(defaultRes);
        } else {
            // A null drawable for defaultRes leaves the background untouched.
            Drawable mDrawableTmp = ContextCompat.getDrawable(context, defaultRes);
            if (mDrawableTmp == null) {
                return ;
            }
            int color = Color.parseColor(PgsMomentCache.getInstance().getTextColor());
            // Mutated first: drawables of one resource share their state, and the tint is for this view alone.
            mDrawableTmp.mutate().setTint(withAlpha(color, alpha));
            imageView.setBackground(mDrawableTmp);
        }
    }


    /**
     * Set progressbar color
     *
     * @param progressBar HwProgressBar
     * @param color int
     */
    public static void setProgressBarColor(HwProgressBar progressBar, int color) {

        Drawable drawable = progressBar.getIndeterminateDrawable();
        // Only an indeterminate drawable of type b_2 is recolored; any other drawable leaves the
        // bar unchanged, alpha included.
        if (drawable instanceof b_2) {
            ((b_2) drawable).a(color);
            // The bar's alpha follows the color's alpha channel: 0x80 gives 128 / 255, about 0.50.
            progressBar.setAlpha((float) Color.alpha(color) / 255.0F);
        }
    }

}
