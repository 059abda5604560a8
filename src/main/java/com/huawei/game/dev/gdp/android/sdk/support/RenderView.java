/*
 * Setters take the video's size, rotation and crop mode; setSurfaceCallBack registers the
 * SurfaceCallback told when the surface can first be drawn into.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.view.View;

/**
 * The view a video is drawn into.
 */
public interface RenderView {
    void updateTextureViewSize();

    View getView();

    void setCenterCrop(boolean centerCrop);

    void setSurfaceCallBack(SurfaceCallback callback);

    void setVideoRotation(int rotation);

    void setVideoSize(int width, int height);

    void release();

    void applyTransform();
}
