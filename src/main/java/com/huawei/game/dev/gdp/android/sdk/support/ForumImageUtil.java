/*
 * Builds Glide image loads for ImageView targets and offers a few bitmap helpers. The display
 * entry points fill a private ImageRequest with a URL, placeholder options, optional
 * transformations and a listener, then pass it to displayWithOptions. displayWithOptions asks
 * buildRequest to turn the request into a GIF or bitmap RequestBuilder and loads the result into
 * the view. loadImageWithTag takes its own path: it stamps the view with the URL as its tag and
 * loads through BitmapViewTarget, which sets the bitmap only if that tag still matches. The one
 * piece of shared state is the cached maximum OpenGL texture size, which is filled on the first
 * getMaxTextureSize call.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.EGL14;
import android.opengl.GLES10;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.game.dev.gdp.android.sdk.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class ForumImageUtil {
    /**
     * Cache for queryMaxTextureSize. It stays zero until first asked, and any value <= 0 makes the
     * next getMaxTextureSize call query again.
     */
    private static int maxTextureSize;

    static {
        new HashMap<>();
    }

    /**
     * GL_MAX_TEXTURE_SIZE can only be read while a GL context is current. This builds a throwaway
     * 64x64 pbuffer surface and a GLES 1 context, makes them current, reads the value, then
     * unbinds and destroys both and terminates the display. Because this is costly, callers go
     * through getMaxTextureSize.
     */
    public static int queryMaxTextureSize() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay eGLDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(eGLDisplay, new int[2]);
        int[] configAttributes = {EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER, EGL10.EGL_LEVEL, 0,
            EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_NONE};
        // Only one matching config is asked for, and it is used as is.
        EGLConfig[] configs = new EGLConfig[1];
        int[] configsCount = new int[1];
        egl.eglChooseConfig(eGLDisplay, configAttributes, configs, 1, configsCount);
        EGLConfig config = configs[0];
        int[] surfaceAttributes = {EGL10.EGL_WIDTH, 64, EGL10.EGL_HEIGHT, 64, EGL10.EGL_NONE};
        EGLSurface surface = egl.eglCreatePbufferSurface(eGLDisplay, config, surfaceAttributes);

        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 1, EGL10.EGL_NONE};
        EGLContext context = egl.eglCreateContext(eGLDisplay, config, EGL10.EGL_NO_CONTEXT, contextAttributes);

        egl.eglMakeCurrent(eGLDisplay, surface, surface, context);

        int[] textureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, textureSize, 0);

        // The context is unbound before the surface and context are destroyed, so nothing is still
        // current while it is released.
        egl.eglMakeCurrent(eGLDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(eGLDisplay, surface);
        egl.eglDestroyContext(eGLDisplay, context);
        egl.eglTerminate(eGLDisplay);

        return textureSize[0];
    }

    /**
     * get open gl max texture size
     * @return open gl max texture size
     */
    public static int getMaxTextureSize() {
        // If a query returns 0, the cache stays empty and the next call tries again.
        if (maxTextureSize <= 0) {
            maxTextureSize = queryMaxTextureSize();
        }
        return maxTextureSize;
    }

    /**
     * Checks the path for the substrings ".jpg", ".png" and ".webp" in that order, anywhere in the
     * path and case-sensitively. For example, "a.png.jpg" gives JPEG. "a.PNG" or "a.gif" match
     * nothing and fall back to JPEG.
     */
    private static Bitmap.CompressFormat getCompressFormat(String picPath) {
        Bitmap.CompressFormat compressformat = Bitmap.CompressFormat.JPEG;
        if (picPath.contains(".jpg")) {
            compressformat = Bitmap.CompressFormat.JPEG;
        } else if (picPath.contains(".png")) {
            compressformat = Bitmap.CompressFormat.PNG;
        } else if (picPath.contains(".webp")) {
            compressformat = Bitmap.CompressFormat.WEBP;
        }
        return compressformat;
    }

    /**
     * Returns null when Glide rejects the context with IllegalArgumentException, so callers must
     * check for null. DiskCacheStrategy.ALL caches both the source data and the decoded resource.
     */
    protected static RequestBuilder<GifDrawable> getGifBuilder(Context context, String picUrl, boolean isCircle) {
        RequestBuilder<GifDrawable> gifRequestBuilder = null;
        try {
            gifRequestBuilder =
                (RequestBuilder<GifDrawable>) Glide.with(context).asGif()
                    .load(picUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            if (isCircle) {
                gifRequestBuilder =
                    gifRequestBuilder.apply(new RequestOptions().circleCrop());
            }
        } catch (IllegalArgumentException exception) {
            Log2.verbose("SecureRequestBuilders", "getBitmapBuilder Glide " +
                "IllegalArgumentException");
        }
        return gifRequestBuilder;
    }

    /**
     * recompressBitmap image
     *
     * @param imagePathName source imagePathName
     * @param bitmap        original bitmap
     * @return recompressBitmap image
     */
    public static Bitmap recompressBitmap(Bitmap bitmap, String imagePathName) {
        // Without a path no format can be chosen, so the input bitmap is returned untouched.
        if (imagePathName == null) {
            return bitmap;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap.CompressFormat compressformat = getCompressFormat(imagePathName);
        try {
            // Encodes at quality 50 in the format taken from the path, then decodes the bytes into
            // a new bitmap of the same size. PNG ignores the quality value, so for PNG this only
            // produces a decoded copy.
            bitmap.compress(compressformat, 50, baos);
            byte[] buffer = baos.toByteArray().clone();
            Bitmap thumbnailBitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
            if (thumbnailBitmap != null) {
                return thumbnailBitmap;
            }
            // A failed decode returns the original bitmap.
            return bitmap;
        } catch (Exception e) {
            Log2.info("ForumImageUtils", "compress e:" + e);
            return bitmap;
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                Log2.info("ForumImageUtils", "close e:" + e);
            }
        }
    }

    /**
     * No tag is passed, so the default ErrorLoggingListener from ImageRequest stays in place.
     */
    public static void displayImage(ImageView imageView, String picPath) {
        displayImageWithListener(imageView, picPath, null);
    }

    /**
     * Steps run in a fixed order: the type-specific builder with optional circle crop, then the
     * request's own options, then the size override, then each transformation, then the listener.
     * Returns null for a null request, a null URL, or a builder that could not be made.
     */
    private static RequestBuilder buildRequest(Context context, ImageRequest request) {
        if (request == null || request.url == null) {
            return null;
        }
        RequestBuilder requestBuilder;
        if (request.picType == PicType.PIC_TYPE_GIF) {
            requestBuilder = getGifBuilder(context, request.url, request.circleCrop);
        } else {
            requestBuilder = getBitmapBuilder(context, request.url, request.circleCrop);
        }
        if (requestBuilder == null) {
            Log2.verbose("ForumImageUtils", "asynLoadImage builder is null.");
            return null;
        } else {
            if (request.requestOptions != null) {
                requestBuilder.apply(request.requestOptions);
            }
            // The override applies only when both sizes are positive, so the -1 defaults in
            // ImageRequest skip it.
            if (request.overrideWidth > 0 && request.overrideHeight > 0) {
                com.bumptech.glide.request.BaseRequestOptions<RequestOptions> requestOptions =
                    new RequestOptions();
                requestOptions.override(request.overrideWidth, request.overrideHeight);
                requestBuilder.apply(requestOptions);
            }
            if (request.transformations != null) {
                // Null entries in the transformation array are skipped.
                for (Transformation transformation : request.transformations) {
                    if (transformation != null) {
                        requestBuilder = requestBuilder.apply(RequestOptions.bitmapTransform(transformation));
                    }
                }
            }
            if (request.listener != null) {
                return requestBuilder.listener(request.listener);
            }
            return requestBuilder;
        }
    }

    public static boolean isGifPath(String picPath) {
        // Only endings of exactly ".gif" or ".GIF" count. "a.Gif", or a URL with a query string
        // after the extension, returns false.
        return !TextUtils.isEmpty(picPath) && (picPath.endsWith(".gif") || picPath.endsWith(".GIF"));
    }

    /**
     * Returns null when Glide rejects the context with IllegalArgumentException, so callers must
     * check for null.
     */
    protected static RequestBuilder<Bitmap> getBitmapBuilder(Context context, String picUrl,
        boolean isCircle) {
        RequestBuilder<Bitmap> bitmapRequestBuilder = null;
        try {
            bitmapRequestBuilder =
                (RequestBuilder<Bitmap>) Glide.with(context).asBitmap()
                    .load(picUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            if (isCircle) {
                bitmapRequestBuilder =
                    bitmapRequestBuilder.apply(new RequestOptions().circleCrop());
            }
        } catch (IllegalArgumentException exception) {
            Log2.verbose("SecureRequestBuilders", "getBitmapBuilder Glide" +
                " IllegalArgumentException");
        }
        return bitmapRequestBuilder;
    }

    /**
     * Adds a circle crop plus the account-header placeholder, which shows while the load is in
     * progress.
     */
    private static RequestBuilder applyPlaceholder(RequestBuilder bitmapRequestBuilder) {
        RequestOptions requestOptions =
            RequestOptions.circleCropTransform()
                .placeholder(R.drawable.gdp_placeholder_base_account_header);
        return bitmapRequestBuilder.apply(requestOptions);
    }

    /**
     * A null context gives empty options, so no placeholder is shown.
     */
    private static RequestOptions buildPlaceholderOptions(Context context) {
        RequestOptions requestOptions = new RequestOptions();
        if (context == null) {
            return requestOptions;
        }
        return requestOptions.placeholder(R.drawable.gdp_placeholder_base_right_angle);
    }

    /**
     * get the exception message of glide
     *
     * @param exception the glide load exception
     * @return the exception message
     */
    public static String getGlideExceptionMessage(com.bumptech.glide.load.engine.GlideException exception) {
        // Lists each cause's class name on its own line. For example, two causes, an IOException
        // and a FileNotFoundException, give "There were 2
        // causes:\njava.io.IOException\njava.io.FileNotFoundException". Null causes still count in
        // the number but are not listed. A null exception or an empty cause list yields "".
        if (exception == null) {
            return "";
        }
        List<Throwable> causes = exception.getCauses();
        if (causes == null || causes.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("There were ").append(causes.size()).append(" causes:");
        for (Throwable cause : causes) {
            if (cause != null) {
                builder.append('\n').append(cause.getClass().getName());
            }
        }
        return builder.toString();
    }

    public static void loadImageWithTag(Context context, ImageView circleImage, String url) {
        // The placeholder and tag are set at once, so a reused view shows the default header
        // rather than its old image until this load lands. An empty URL leaves just the
        // placeholder.
        circleImage.setImageResource(R.drawable.gdp_placeholder_base_account_header);
        // This tag is the value BitmapViewTarget compares against before it sets the bitmap.
        circleImage.setTag(url);
        if (!TextUtils.isEmpty(url)) {
            try {
                RequestBuilder requestBuilder = applyPlaceholder(Glide.with(context).asBitmap()
                    .load(url));
                // A custom target is used instead of into(ImageView) so that a late result for a
                // URL the view no longer shows is dropped.
                requestBuilder.into(new BitmapViewTarget(circleImage, url));
            } catch (IllegalArgumentException exception) {
                Log2.debug("ForumImageUtils", "circleImage Glide IllegalArgumentException");
            }
        }
    }

    /**
     * A null view does nothing. The view's own context is passed to Glide.
     */
    private static void displayWithOptions(ImageView view, ImageRequest request) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        RequestBuilder requestBuilder = buildRequest(context, request);
        if (requestBuilder != null) {
            requestBuilder.into(view);
        }
    }

    /**
     * The listener is set to null, so unlike the ImageRequest default, failures here are not
     * logged.
     */
    public static void displayGifImage(ImageView view, String picPath) {
        ImageRequest request = new ImageRequest();
        request.picType = PicType.PIC_TYPE_GIF;
        request.url = picPath;
        request.requestOptions = buildPlaceholderOptions(view != null ? view.getContext() : null);
        request.listener = null;
        displayWithOptions(view, request);
    }

    /**
     * picType stays PIC_TYPE_NORMAL, so GIF URLs load here as still bitmaps. A non-empty tag swaps
     * the default logging listener for HandledErrorListener.
     */
    protected static void displayImageWithListener(ImageView view, String picPath,
        String tag,
        Transformation... transformations) {
        ImageRequest request = new ImageRequest();
        request.url = picPath;
        request.transformations = transformations;
        Context context = view != null ? view.getContext() : null;
        request.requestOptions = buildPlaceholderOptions(context);
        if (!TextUtils.isEmpty(tag)) {
            request.listener = new HandledErrorListener(view, tag);
        }
        displayWithOptions(view, request);
    }

    private enum PicType {
        PIC_TYPE_GIF,
        PIC_TYPE_NORMAL
    }

    /**
     * Holds the settings for one load. The -1 sizes mean no override, the type defaults to a still
     * bitmap, and failures are logged unless a caller replaces the listener.
     */
    private static class ImageRequest {
        private String url;
        private RequestOptions requestOptions;
        private int overrideWidth = -1;
        private int overrideHeight = -1;
        private PicType picType = PicType.PIC_TYPE_NORMAL;
        private boolean circleCrop;
        private Transformation[] transformations;
        private RequestListener listener = new ErrorLoggingListener();
    }

    /**
     * Both methods return false, so Glide still runs the target's own failure and success handling
     * after the log line.
     */
    private static class ErrorLoggingListener implements RequestListener {
        @Override
        public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, Object model,
            com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
            Log2.info("ForumImageUtils",
                "ImageRequest onException: " + ForumImageUtil.getGlideExceptionMessage(e) + " "
                    + ", model : " + model);
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model,
            com.bumptech.glide.request.target.Target target,
            com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    }

    /**
     * Takes no size, so the bitmap is loaded at its original size rather than at the view's size.
     */
    private static class BitmapViewTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
        private String expectedTag;
        private ImageView view;

        public BitmapViewTarget(ImageView view, String expectedTag) {
            this.view = view;
            this.expectedTag = expectedTag;
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource,
            @Nullable Transition<? super Bitmap> trasition) {
            if (view != null) {
                Object targetTag = view.getTag();
                // A null resource is only logged; the tag check below still runs.
                if (resource == null) {
                    Log2.warn("ForumImageUtils", "loadBitmap is null");
                }
                // only show the bitmap if the view still waits for this url
                if (targetTag instanceof String
                    && expectedTag != null && expectedTag.equals((String) targetTag)) {
                    view.setImageBitmap(resource);
                }
            }
        }
    }

    /**
     * onLoadFailed logs at verbose level and returns true, which tells Glide the failure is
     * handled and skips the target's own failure handling.
     */
    private static class HandledErrorListener implements RequestListener {
        public HandledErrorListener(ImageView view, String tag) {
        }

        @Override
        public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, Object model,
            com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
            String logMessage;
            if (e != null) {
                logMessage = "ImageRequest onException: " + e.toString() + " , model : " + model;
            } else {
                logMessage = "ImageRequest onException! model : " + model;
            }
            Log2.verbose("ImageUtil", logMessage);
            return true;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model,
            com.bumptech.glide.request.target.Target target,
            com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    }
}
