/*
 * Glide request listener that logs the model of each failed image load and otherwise does nothing.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageRequestListener implements RequestListener {
    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                Target target, boolean isFirstResource) {
        Log2.debug("ImageRequest", "ImageRequest onException: " + ", model : " + model);
        // Returning false in both methods tells Glide the event is not handled here. Glide then
        // still updates the target itself, e.g. by setting the error drawable or the loaded image.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model,
                                   Target target,
                                   DataSource dataSource,
                                   boolean isFirstResource) {
        return false;
    }
}
