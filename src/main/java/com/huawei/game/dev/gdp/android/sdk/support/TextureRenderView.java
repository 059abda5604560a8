/*
 * Shows video frames on a TextureView in one of two sizing modes. In center-crop mode, the
 * default, the view keeps its layout size and a transform matrix scales the frame to fill it; the
 * matrix is rebuilt when the video size or the view size changes. In the other mode, onMeasure
 * sizes the view to the video's aspect ratio and swaps the measure specs when the view is rotated
 * 90 or 270 degrees. The first SurfaceTexture is kept and wrapped in a Surface for the media
 * player and the surface callback; later availability events reattach it, and release frees both.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 使用TextureView进行画面显示
 */
public class TextureRenderView extends TextureView implements RenderView, TextureView.SurfaceTextureListener {

    /** 是否居中剪切画面 适应全屏播放 */
    private boolean centerCrop = true;

    /**
     * Gets the Surface only when the texture first becomes available, so it must be set before
     * then; setMediaPlayer does not pass along a Surface that already exists.
     */
    private MediaPlayerBase mediaPlayer;

    /**
     * Zero until setVideoSize is called; onSizeChanged and measureVideoSize skip their
     * aspect-ratio work while the video size is zero.
     */
    private int videoWidth;

    private int videoHeight;

    /**
     * Set from onSizeChanged, or from getWidth and getHeight in setVideoSize; both are zero before
     * layout.
     */
    private int viewWidth;

    private int viewHeight;

    private Surface surface;

    /**
     * While this is non-null, onSurfaceTextureDestroyed returns false, which tells TextureView not
     * to release the texture, so it can be reattached later.
     */
    private SurfaceTexture surfaceTexture;

    private SurfaceCallback surfaceCallback;

    /**
     * The last transform built, or the view's own matrix; applyTransform reapplies it.
     */
    private Matrix transformMatrix;

    public TextureRenderView(@NonNull Context context) {
        this(context, null);
    }

    public TextureRenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureRenderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListener();
    }

    private void initListener() {
        setSurfaceTextureListener(this);
    }

    @Override
    public void updateTextureViewSize() {
        if (!this.centerCrop) {
            Log2.warn("TextureRenderView", "updateTextureViewSize downSize$isCenterCrop");
            return;
        }

        if (viewWidth == 0 || viewHeight == 0) {
            // Not laid out yet; onSizeChanged recomputes the transform once the view has a size.
            return;
        }
        // These are the view-to-video ratios; for example, a 1920x1080 video in a 1080x1080 view
        // gives sx 0.5625 and sy 1.
        float sx = (float) viewWidth / videoWidth;
        float sy = (float) viewHeight / videoHeight;

        Matrix matrix = new Matrix();

        // Step 1: Scale needed to fill the whole TextureView.
        float maxScale = Math.max(sx, sy);

        // Step 2: Translate the frame to the center
        matrix.preTranslate((this.viewWidth - this.videoWidth) / 2f, (this.viewHeight - this.videoHeight) / 2f);

        // Step 3: Scale frame to original size
        matrix.preScale(this.videoWidth / (float) this.viewWidth, this.videoHeight / (float) this.viewHeight);

        // Step 4: Scale frame the amount to fill the screen
        matrix.postScale(maxScale, maxScale, viewWidth / 2f, viewHeight / 2f);

        // Traced for 1920x1080 in 1080x1080: the frame that TextureView stretches to 1080x1080 is
        // scaled back to 1920x1080 and shifted left by 420. The max scale of 1 leaves it there, so
        // 420 pixels are cut from each side.
        transformMatrix = matrix;
        setTransform(matrix);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only center-crop needs a new transform on resize, and only once a video size is known.
        if (this.centerCrop && videoWidth > 0 && videoHeight > 0) {
            viewWidth = w;
            viewHeight = h;
            updateTextureViewSize();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.centerCrop) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // At 90 or 270 degrees the video shows sideways, so the width and height specs are
            // swapped before fitting. The rotation must match exactly.
            float viewRotation = getRotation();
            if (viewRotation == 90f || viewRotation == 270f) {
                int tempMeasureSpec = widthMeasureSpec;
                widthMeasureSpec = heightMeasureSpec;
                heightMeasureSpec = tempMeasureSpec;
            }
            measureVideoSize(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        // The first texture is kept and wrapped. On later callbacks, setSurfaceTexture puts the
        // kept texture back, so playback stays on the same Surface.
        if (this.surfaceTexture == null) {
            this.surfaceTexture = surface;
            this.surface = new Surface(surface);
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(this.surface);
            }
            if (surfaceCallback != null) {
                surfaceCallback.onSurfaceReady();
            }
        } else {
            setSurfaceTexture(this.surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        return this.surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }

    @Override
    public void setCenterCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
    }

    public void setMediaPlayer(MediaPlayerBase player) {
        this.mediaPlayer = player;
    }

    @Override
    public void setRotation(float rotation) {
        // Changes of 1 degree or less are ignored. A real change asks for layout again, because
        // onMeasure may swap the specs.
        if (Math.abs(rotation - getRotation()) > 1.0F) {
            super.setRotation(rotation);
            requestLayout();
            invalidate();
        }
    }

    public void setScaleType(int scaleType) {
        requestLayout();
    }

    @Override
    public void setSurfaceCallBack(SurfaceCallback callback) {
        this.surfaceCallback = callback;
    }

    @Override
    public void setVideoRotation(int rotation) {
        // Goes through the overridden setRotation, so the 1-degree threshold and the new layout
        // pass apply.
        setRotation(rotation);
    }

    @Override
    public void setVideoSize(int width, int height) {
        // Reporting the same size again does nothing: no new transform and no new layout pass.
        if (this.videoWidth == width && this.videoHeight == height) {
            return;
        }
        this.videoWidth = width;
        this.videoHeight = height;

        if (this.centerCrop) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            // If updateTextureViewSize returns early because the view has no size yet,
            // applyTransform uses this getMatrix result instead.
            transformMatrix = getMatrix();
            updateTextureViewSize();
        } else {
            requestLayout();
        }
    }

    @Override
    public void release() {
        if (surface != null) {
            surface.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
    }

    @Override
    public void applyTransform() {
        if (transformMatrix != null) {
            setTransform(transformMatrix);
        }
    }

    private void measureVideoSize(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the result when the video size is still unknown.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        if (videoWidth > 0 && videoHeight > 0) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            width = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);

            if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                // the size is fixed
                int widthProduct = videoWidth * height;
                int heightProduct = width * videoHeight;
                if (widthProduct < heightProduct) {
                    width = widthProduct / videoHeight;
                } else if (widthProduct > heightProduct) {
                    height = heightProduct / videoWidth;
                }
            } else {
                if (widthMode == MeasureSpec.EXACTLY) {
                    // only the width is fixed, adjust the height to match aspect ratio if possible
                    int heightForWidth = width * videoHeight / videoWidth;
                    if (heightMode == MeasureSpec.AT_MOST && heightForWidth > height) {
                        // couldn't match aspect ratio within the constraints
                        width = videoWidth * height / videoHeight;
                    } else {
                        height = heightForWidth;
                    }
                } else if (heightMode == MeasureSpec.EXACTLY) {
                    // only the height is fixed, adjust the width to match aspect ratio if possible
                    int widthForHeight = height * videoWidth / videoHeight;
                    if (widthMode == MeasureSpec.AT_MOST && widthForHeight > width) {
                        // couldn't match aspect ratio within the constraints
                        height = videoHeight * width / videoWidth;
                    } else {
                        width = widthForHeight;
                    }
                } else {
                    // neither the width nor the height are fixed, try to use actual video size
                    int targetWidth;
                    // The height limit is checked first and the width limit second; both scale the
                    // video proportionally.
                    if (heightMode == MeasureSpec.AT_MOST && videoHeight > height) {
                        // too tall, decrease both width and height
                        targetWidth = height * videoWidth / videoHeight;
                    } else {
                        targetWidth = videoWidth;
                        height = videoHeight;
                    }
                    if (widthMode == MeasureSpec.AT_MOST && targetWidth > width) {
                        // too wide, decrease both width and height
                        height = videoHeight * width / videoWidth;
                    } else {
                        width = targetWidth;
                    }
                }
            }
        }
        setMeasuredDimension(width, height);
    }
}
