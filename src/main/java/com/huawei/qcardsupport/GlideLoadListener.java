/*
 * Glide request listener that logs failed image loads and otherwise changes nothing. Both
 * callbacks return false, so Glide still goes on with its normal handling of the target on both
 * failure and success.
 */
package com.huawei.qcardsupport;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.flexiblelayout.log.Log;

/**
 * glide load listener.
 *
 */
public class GlideLoadListener implements RequestListener<Drawable> {
    private static final String logTag = "GlideLoadListener";

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // The model is logged as the URL only when it is a String; any other model is logged as an
        // empty string.
        Log.w(logTag, "Failed to load image, url: " + (model instanceof String ? (String) model : "") + ".", e);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                   boolean isFirstResource) {
        return false;
    }
}
