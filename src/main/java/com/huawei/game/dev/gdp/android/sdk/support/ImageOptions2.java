/*
 * Holds a fixed set of image-loading options created through the nested Builder. The constructor
 * copies every Builder field, and the getters expose them. The Builder has setters only for the
 * placeholder id, width, height, target view and transition. Transformations, cache strategy,
 * listener and placeholder drawable therefore stay null, cross-fade and circle crop stay false,
 * and animate and cacheEnabled stay true.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;

public class ImageOptions2 {
    /**
     * A drawable resource id. It is 0 when never set, which is the primitive default.
     */
    @DrawableRes
    private int placeholderId;

    private ImageView imageView;

    private ImageTransition transition;

    private Drawable placeholder;

    private Transformation[] transformations;

    private CacheStrategy cacheStrategy;

    private RequestListener listener;

    private boolean crossFade;

    /**
     * Width and height are 0 unless they are set on the Builder.
     */
    private int width;

    private int height;

    private boolean circleCrop;

    private boolean animate;

    private boolean cacheEnabled;

    /**
     * Reads the Builder's private fields directly, which works because Builder is nested in this
     * class.
     */
    public ImageOptions2(Builder builder) {
        this.imageView = builder.imageView;
        this.transformations = builder.transformations;
        this.cacheStrategy = builder.cacheStrategy;
        this.crossFade = builder.crossFade;
        this.width = builder.width;
        this.height = builder.height;
        this.circleCrop = builder.circleCrop;
        this.listener = builder.listener;
        this.placeholder = builder.placeholder;
        this.animate = builder.animate;
        this.transition = builder.transition;
        this.placeholderId = builder.placeholderId;
        this.cacheEnabled = builder.cacheEnabled;

    }

    public int getHeight() {
        return height;
    }

    public CacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageTransition getTransition() {
        return transition;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public RequestListener getListener() {
        return listener;
    }

    /**
     * The copy keeps callers from changing the stored array, and the empty fallback means the
     * result is never null.
     */
    public Transformation[] getTransformations() {
        return transformations != null ? transformations.clone() : new Transformation[0];
    }

    public int getWidth() {
        return width;
    }

    public boolean isCrossFade() {
        return crossFade;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isCircleCrop() {
        return circleCrop;
    }

    public boolean isAnimate() {
        return animate;
    }

    public static final class Builder {
        @DrawableRes
        private int placeholderId;

        private ImageView imageView;

        private ImageTransition transition;

        private Drawable placeholder;

        private Transformation[] transformations;

        private CacheStrategy cacheStrategy;

        private RequestListener listener;

        private boolean crossFade;

        private int width;

        private int height;

        private boolean circleCrop;

        /**
         * Both flags start as true, so a Builder left untouched produces options with animation
         * and caching on.
         */
        private boolean animate = true;

        private boolean cacheEnabled = true;

        public Builder() {}

        public Builder setPlaceholderId(int placeholderId) {
            this.placeholderId = placeholderId;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder setTransition(ImageTransition transition) {
            this.transition = transition;
            return this;
        }

        public ImageOptions2 build() {
            return new ImageOptions2(this);
        }
    }
}
