/*
 * Loads images with Glide, either into ImageViews or into a file. loadImage turns an ImageOptions2
 * into an ImageRequest, and loadInto asks buildRequest for a Glide RequestBuilder. buildRequest
 * layers size, placeholder and transformation options, partly through applyRequestOptions, and
 * loadInto sends the request either straight into the view or into a ViewTarget. ViewTarget holds
 * the view weakly and draws a result only while the view's tag still equals the requested URL.
 * ListenerAdapter forwards Glide callbacks to the caller's listener, and loadImageFile is a
 * separate blocking path that downloads to a File.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.game.dev.gdp.android.sdk.imageloader.bean.ImageRequest;
import com.huawei.hmf.services.internal.ApplicationContext;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ImageUtils {
    private static final String TAG = "ImageUtils";

    private static final String URL_SUFFIX = ".gif";

    /**
     * Equals the length of URL_SUFFIX; isGifUrl takes this many trailing characters for a
     * case-insensitive comparison.
     */
    private static final int URL_MIN_LENGTH = 4;

    private static final long TIME_OUT = 10L;

    /**
     * Chains every non-null transformation onto the options, creating them with bitmapTransform
     * when none exist yet, and makes requests that are not animated skip the memory cache. It
     * returns null only when no options came in, no non-null transformation exists and the request
     * is animated.
     */
    private static RequestOptions applyRequestOptions(final ImageRequest request, RequestOptions requestOptions) {
        for (Transformation transformation : request.getTransformations()) {
            if (transformation == null) {
                continue;
            }
            if (requestOptions != null) {
                requestOptions.transform(transformation);
            } else {
                requestOptions = RequestOptions.bitmapTransform(transformation);
            }
        }
        if (!request.isAnimate()) {
            if (requestOptions == null) {
                requestOptions = new RequestOptions();
            }
            requestOptions.skipMemoryCache(true);
        }
        return requestOptions;
    }

    private static RequestBuilder buildRequest(final ImageView view, final ImageRequest request) {
        if (request == null) {
            return null;
        }
        // A null view falls back to the application context, so a load with no view can still
        // build a request.
        Context context = (view != null) ? view.getContext() : ApplicationContext.getContext();
        final RequestBuilder builder = SecureRequestBuilders.loadImage(context, request.getUrl(),
            request.isCacheEnabled());
        if (builder == null) {
            Log2.verbose(TAG, "asynLoadImage builder is null.");
            return null;
        }
        // GIF requests are decoded as 32-bit ARGB_8888 frames.
        if (request.getPicType() == ImageTransition.PIC_TYPE_GIF) {
            builder.set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888);
        }

        RequestOptions requestOptions = null;
        if (request.getRequestOptions() != null) {
            requestOptions = request.getRequestOptions();
        }
        // The size override applies only when both dimensions are positive; a 200x0 request keeps
        // Glide's default sizing.
        if (request.getWidth() > 0 && request.getHeight() > 0) {
            if (requestOptions == null) {
                requestOptions = new RequestOptions();
            }
            requestOptions.override(request.getWidth(), request.getHeight());
        }
        requestOptions = applyRequestOptions(request, requestOptions);
        if (requestOptions != null) {
            builder.apply(requestOptions);
        }

        if (request.getListener() != null) {
            return builder.listener(request.getListener());
        }
        return builder;
    }

    private static void loadInto(final ImageView view, final ImageRequest request) {
        final RequestBuilder builder = buildRequest(view, request);
        if (builder == null) {
            return;
        }
        // A custom target is needed when a cache callback must receive the result or a failed load
        // must be cleared. The URL is first stored as the view's tag, keyed by the view's own id,
        // so ViewTarget can later check whether the view still wants this image.
        if (request.getCacheStrategy() != null || request.isClearOnFail()) {
            if (view != null) {
                view.setTag(view.getId(), request.getUrl());
            }
            builder.into(new ViewTarget(view, request.getCacheStrategy(), request.getUrl(),
                request.isClearOnFail()));
        } else {
            // With neither option set and no view there is nowhere to deliver the image, so the
            // request is never started.
            if (view != null) {
                builder.into(view);
            }
        }
    }

    /**
     * 加载网络图片，以File方式返回
     */
    public static File loadImageFile(String url) {
        try {
            // Integer.MIN_VALUE for both sizes is Glide's Target.SIZE_ORIGINAL, so the file is
            // fetched at original size, and get blocks the calling thread for up to TIME_OUT
            // seconds. An interruption, load failure, timeout or illegal argument is logged and
            // turns into a null return.
            return (File) Glide.with(ApplicationContext.getContext()).asFile().load(url)
                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get(TIME_OUT, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException ex) {
            Log2.debug(TAG, "loadImageFile: " + ex.toString());
        } catch (IllegalArgumentException ex) {
            Log2.verbose(TAG, "loadImageFile: " + ex.toString());
        }
        return null;
    }

    public static void loadImage(final String url, final ImageOptions2 builder) {
        // A null, empty or whitespace-only URL loads nothing; the view shows the placeholder
        // drawable instead, or the placeholder resource id when no drawable is given.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            Log2.verbose(TAG, "url is null");
            if (builder != null && builder.getImageView() != null) {
                ImageView view = builder.getImageView();
                if (builder.getPlaceholder() != null) {
                    view.setImageDrawable(builder.getPlaceholder());
                } else if (builder.getPlaceholderId() != 0) {
                    view.setImageResource(builder.getPlaceholderId());
                }
            }
            return;
        }
        // With no options the image is still fetched, but ViewTarget gets a null view and a null
        // callback, so nothing is drawn or reported.
        if (builder == null) {
            Log2.verbose(TAG, "builder is null");
            SecureRequestBuilders.loadImage(null, url, false).listener(new ListenerAdapter(null, url))
                .into(new ViewTarget(null, null, url, false));
            return;
        }
        ImageRequest request = new ImageRequest();
        request.setWidth(builder.getWidth());
        request.setHeight(builder.getHeight());
        request.setUrl(url);
        request.setTransformations(builder.getTransformations());
        request.setCacheStrategy(builder.getCacheStrategy());
        request.setCrossFade(builder.isCrossFade());
        request.setAnimate(builder.isAnimate());
        request.setTransition(builder.getTransition());
        if (isGifUrl(url)) {
            request.setPicType(ImageTransition.PIC_TYPE_GIF);
        }
        request.setCircleCrop(builder.isCircleCrop());
        // Here the placeholder priority is the resource id first, then the drawable, then the
        // SDK's default placeholder resource. This is the reverse of the empty-URL branch above,
        // which prefers the drawable.
        if (builder.isCacheEnabled()) {
            BaseRequestOptions<RequestOptions> requestOpt = null;
            if (builder.getPlaceholderId() != 0) {
                requestOpt = new RequestOptions().placeholder(builder.getPlaceholderId());
            } else if (builder.getPlaceholder() != null) {
                requestOpt = new RequestOptions().placeholder(builder.getPlaceholder());
            } else {
                requestOpt =
                    new RequestOptions().placeholder(com.huawei.game.dev.gdp.android.sdk.R.drawable
                                    .gdp_placeholder_base_right_angle);
            }
            request.setRequestOptions((RequestOptions) requestOpt);
        }
        // The caller's listener is wrapped even when it is null, so ListenerAdapter's superclass
        // still receives every callback.
        request.setListener(new ListenerAdapter(builder.getListener(), url));
        loadInto(builder.getImageView(), request);
    }

    public static boolean isGifUrl(String url) {
        if (url == null) {
            return false;
        }
        if (url.endsWith(URL_SUFFIX)) {
            return true;
        }
        if (url.length() < URL_MIN_LENGTH) {
            return false;
        }

        // For example, "a.GIF" ends in ".GIF", which matches case-insensitively, while "x.gif?v=1"
        // ends differently and returns false.
        String urlSub = url.substring(url.length() - URL_MIN_LENGTH);
        return urlSub.equalsIgnoreCase(URL_SUFFIX);
    }

    /**
     * Glide target that draws into a weakly held ImageView and reports results to an optional
     * CacheStrategy; the weak reference keeps a pending load from holding the view in memory.
     */
    private static class ViewTarget extends SimpleTarget {
        private final CacheStrategy callback;

        private final WeakReference<ImageView> viewRef;

        private final String expectedTag;

        private final boolean clearOnFail;

        public ViewTarget(@Nullable ImageView image, CacheStrategy callback, String realUrl, boolean clearOnFail) {
            this.callback = callback;
            this.viewRef = new WeakReference<>(image);
            this.expectedTag = realUrl;
            this.clearOnFail = clearOnFail;
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // When clearOnFail is set and the view still exists, the request bound to this target
            // is cleared through Glide. The callback then receives null to signal the failure.
            super.onLoadFailed(errorDrawable);
            if (clearOnFail) {
                Log2.verbose(TAG, "clear current image load task.");
                ImageView view = viewRef.get();
                if (view != null) {
                    Glide.with(view).clear(this);
                }
            }

            if (callback != null) {
                callback.onResult(null);
            }
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholderDrawable) {
            // Only a non-null placeholder replaces the current image, so a load with no
            // placeholder leaves the old picture visible until the result arrives.
            if (placeholderDrawable != null) {
                ImageView view = viewRef.get();
                if (view != null) {
                    view.setImageDrawable(placeholderDrawable);
                }
            }
        }

        @Override
        public void onResourceReady(@NonNull final Object resource, @Nullable Transition transition) {
            ImageView view = viewRef.get();
            if (view != null) {
                final Object tag = view.getTag(view.getId());
                // A missing or different tag means the view now belongs to another URL or was
                // never tagged, so the stale result is not drawn, although the callback below
                // still receives it.
                if (tag == null || expectedTag == null || !expectedTag.equals(tag.toString())) {
                    Log2.debug(TAG, "getTag == null");

                } else {
                    // A plain Bitmap, a BitmapDrawable and a GifDrawable are distinct types, so at
                    // most one branch draws; any other resource type leaves the view unchanged.
                    if (resource instanceof Bitmap) {
                        view.setImageBitmap((Bitmap) resource);
                    }
                    if (resource instanceof BitmapDrawable) {
                        view.setImageBitmap(((BitmapDrawable) resource).getBitmap());
                    }
                    // A GIF is started before it is shown so that it animates.
                    if (resource instanceof GifDrawable) {
                        ((GifDrawable) resource).start();
                        view.setImageDrawable((GifDrawable) resource);
                    }
                }
            }
            if (callback != null) {
                callback.onResult(resource);
            }
        }
    }

    /**
     * Forwards Glide request callbacks to the caller's listener, if there is one, and then to the
     * superclass. The superclass's return value, not the caller's, decides whether Glide treats
     * the event as handled.
     */
    private static class ListenerAdapter extends ImageRequestListener {
        private final RequestListener listener;

        ListenerAdapter(RequestListener listener, String realUrl) {
            this.listener = listener;
        }

        @Override
        public boolean onLoadFailed(GlideException exception, Object model, Target target,
            boolean isFirstResource) {
            if (listener != null) {
                listener.onLoadFailed(exception, model, target, isFirstResource);
            }
            return super.onLoadFailed(exception, model, target, isFirstResource);
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target,
            DataSource dataSource, boolean isFirstResource) {
            if (listener != null) {
                listener.onResourceReady(resource, model, target, dataSource, isFirstResource);
            }
            return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
        }
    }
}
