/*
 * Plain mutable holder for one image load, filled through setters and read back by getters.
 * Nothing here checks or combines the values. Only the transformations field has a guarded
 * default, and two flags have no setter at all.
 */
package com.huawei.game.dev.gdp.android.sdk.imageloader.bean;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.game.dev.gdp.android.sdk.support.CacheStrategy;
import com.huawei.game.dev.gdp.android.sdk.support.ImageTransition;

/**
 * One image load: the URL and how to load and show it. Caching and clearing the view on failure
 * stay off.
 */
public class ImageRequest {
    private String url;

    /**
     * Stays 0 until setWidth is called; the same holds for height.
     */
    private int width;

    private int height;

    /**
     * Starts as an empty array, so getTransformations returns non-null even when no setter has
     * run.
     */
    private Transformation[] transformations = new Transformation[0];

    private CacheStrategy cacheStrategy;

    private boolean crossFade;

    private boolean animate;

    private ImageTransition transition;

    /**
     * picType has the same ImageTransition type as transition but is kept in its own field with
     * its own accessors.
     */
    private ImageTransition picType;

    private boolean circleCrop;

    /**
     * Reference fields such as these options and the listener stay null until set, and the getters
     * return them as they are.
     */
    private RequestOptions requestOptions;

    private RequestListener listener;

    /**
     * No setter exists for this field or for clearOnFail, so both keep Java's default false in
     * every instance.
     */
    private boolean cacheEnabled;

    private boolean clearOnFail;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Never null.
     */
    public Transformation[] getTransformations() {
        return transformations;
    }

    public void setTransformations(Transformation[] transformations) {
        // Null is replaced by an empty array. A non-null array is stored itself, not copied, so
        // later changes by the caller show through.
        this.transformations = transformations != null ? transformations : new Transformation[0];
    }

    public CacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    public void setCacheStrategy(CacheStrategy cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
    }

    public boolean isCrossFade() {
        return crossFade;
    }

    public void setCrossFade(boolean crossFade) {
        this.crossFade = crossFade;
    }

    public boolean isAnimate() {
        return animate;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    public ImageTransition getTransition() {
        return transition;
    }

    public void setTransition(ImageTransition transition) {
        this.transition = transition;
    }

    public ImageTransition getPicType() {
        return picType;
    }

    public void setPicType(ImageTransition picType) {
        this.picType = picType;
    }

    public boolean isCircleCrop() {
        return circleCrop;
    }

    public void setCircleCrop(boolean circleCrop) {
        this.circleCrop = circleCrop;
    }

    public RequestOptions getRequestOptions() {
        return requestOptions;
    }

    public void setRequestOptions(RequestOptions requestOptions) {
        this.requestOptions = requestOptions;
    }

    public RequestListener getListener() {
        return listener;
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isClearOnFail() {
        return clearOnFail;
    }
}
