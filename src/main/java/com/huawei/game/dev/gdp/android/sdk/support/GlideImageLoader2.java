/*
 * Starts an asynchronous Glide load of an image URL into an ImageView. loadImage gets a request
 * from getRequestBuilder, then adds any request options, a small thumbnail loaded from a second
 * URL, and a listener adapter around the callback. Finally it hands the request to into, which
 * binds it to the view.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageLoader2 {
    /**
     * Returns null, after logging, when Glide throws IllegalArgumentException for this context, so
     * callers must check the result.
     */
    protected static RequestBuilder<Drawable> getRequestBuilder(Context context, String url) {
        RequestBuilder<Drawable> drawableRequestBuilder = null;
        try {
            return Glide.with(context).load(url);
        } catch (IllegalArgumentException e) {
            Log2.verbose("GlideManager", "getImageBuilder Glide IllegalArgumentException");
            return drawableRequestBuilder;
        }
    }

    public static void loadImage(ImageView imageView, String imageUrl, String placeholderUrl, RequestOptions placeholderMaskOptions, ImageLoadCallback callback) {
        if (imageView == null || imageUrl == null) {
            Log2.warn("GlideManager", "asynLoadImgByDrawable param is null");
            return;
        }
        Context context = imageView.getContext();
        RequestBuilder drawableBuilder = getRequestBuilder(context, imageUrl);
        if (drawableBuilder == null) {
            Log2.verbose("GlideManager", "asynLoadImgByDrawable DrawableRequestBuilder is null");
            return;
        }
        // Each step reassigns the builder because apply, thumbnail and listener return the builder
        // that later steps must use.
        if (placeholderMaskOptions != null) {
            drawableBuilder = drawableBuilder.apply(placeholderMaskOptions);
        }
        if (!TextUtils.isEmpty(placeholderUrl)) {
            // The placeholder URL is loaded as a thumbnail request capped at 200 by 200 pixels and
            // is shown until the full image arrives.
            drawableBuilder = drawableBuilder.thumbnail((RequestBuilder) getRequestBuilder(context, placeholderUrl).override(200, 200));
        }
        if (callback != null) {
            drawableBuilder = drawableBuilder.listener(new RequestListenerAdapter(callback));
        }
        drawableBuilder.into(imageView);
    }
}
