/*
 * Forwards Glide's load-failed and resource-ready events to an optional ImageLoadCallback. It then
 * hands each event to ImageRequestErrorListener and returns the parent's result to Glide
 * unchanged.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

public class RequestListenerAdapter extends ImageRequestErrorListener {

    /**
     * May be null; each event checks for null, so a null callback only skips the forwarding.
     */
    private ImageLoadCallback callback;

    public RequestListenerAdapter(ImageLoadCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        if (callback != null) {
            callback.onFailed();
        }
        // The callback runs before the parent's handling of the failure.
        return super.onLoadFailed(e, model, target, isFirstResource);
    }

    @Override
    public boolean onResourceReady(
            Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        if (callback != null) {
            callback.onReady(resource);
        }
        return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
    }

}
