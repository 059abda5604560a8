/*
 * Image view that paints a state-aware mask drawable over its content. The mask is chosen from
 * roundType and cornerType, which come from the gdp_mask_view XML attributes or the setters. It is
 * loaded only when the view attaches to a window, so setter calls after that take effect at the
 * next attach or an explicit updateMaskDrawable. Drawable state changes such as presses are passed
 * to the mask, which is redrawn at full view size after the image on every draw.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;

/**
 * 对ImageView的封装
 *
 */
public class GdpMaskImageView extends AppCompatImageView {

    /**
     * Only 1 picks a mask by cornerType; any other value uses the normal mask.
     */
    protected int roundType = 0;

    // 圆角类型 0：小圆角 1：中圆角
    private int cornerType = 0;

    protected Drawable maskDrawable;

    /**
     * Used to read styled attributes in readAttributes, which each constructor calls after storing
     * it.
     */
    private Context context;

    public GdpMaskImageView(Context context) {
        super(context);
        this.context = context;
        readAttributes(null);
    }

    public GdpMaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
    }

    /**
     * Missing attributes leave both types at 0; if reading throws, the error is logged at debug
     * level, values already read are kept, and the TypedArray is still recycled.
     */
    private void readAttributes(AttributeSet attrs) {
        // 必须设置为true，当imageview被点击时，触发自定义drawable中的state的设置
        setClickable(true);
        if (attrs != null) {
            TypedArray array = context
                .obtainStyledAttributes(attrs, R.styleable.gdp_mask_view);
            try {
                roundType = array.getInt(
                    R.styleable.gdp_mask_view_gdp_round_type, 0);
                cornerType = array.getInt(
                    R.styleable.gdp_mask_view_gdp_corner_type, 0);
            } catch (Exception e) {
                Log2.debug("GdpMaskImageView", e.toString());
            } finally {
                array.recycle();
            }
        }
    }

    public GdpMaskImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after super so the mask lies over the image; bounds are reset on each pass to
        // follow size changes, and nothing is drawn before the first attach or in layout preview.
        super.dispatchDraw(canvas);
        if (maskDrawable == null) {
            return;
        }
        if (isInEditMode()) {
            return;
        }
        maskDrawable.setBounds(0, 0, getWidth(), getHeight());
        maskDrawable.draw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        if (maskDrawable != null) {
            // setstate才能触发drawable的刷新
            maskDrawable.setState(getDrawableState());
            // Redraws so the new state shows; skipped while no mask is loaded, as before the first
            // attach.
            invalidate();
        }
        super.drawableStateChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (isInEditMode()) {
            return;
        }

        updateMaskDrawable();
    }

    /**
     * With roundType 1, cornerType 0 to 6 each pick their own rounded selector; other values, or
     * any other roundType, fall back to the normal selector. The drawable is loaded again on each
     * call.
     */
    protected void updateMaskDrawable() {
        if (1 == roundType) {
            if (cornerType == 0) {
                maskDrawable = getResources().getDrawable(R.drawable.gdp_mask_image_allround_small_selector);
            } else if (cornerType == 1) {
                maskDrawable = getResources().getDrawable(
                    R.drawable.gdp_mask_image_allround_medium_selector);
            } else if (cornerType == 2) {
                maskDrawable = getResources().getDrawable(
                    R.drawable.gdp_mask_image_allround_big_selector);
            } else if (cornerType == 3) {
                maskDrawable = getResources().getDrawable(
                    R.drawable.gdp_mask_image_allround_smaller_selector);
            } else if (cornerType == 4) {
                maskDrawable = getResources().getDrawable(
                    R.drawable.gdp_mask_image_allround_bigger_selector);
            } else if(cornerType == 5) {
                maskDrawable = getResources().getDrawable(
                    R.drawable.gdp_mask_image_allround_appicon_selector);
            } else if(cornerType == 6) {
                maskDrawable = getResources().getDrawable(
                    R.drawable.gdp_mask_image_allround_user_head_selector);
            } else {
                maskDrawable = getResources().getDrawable(
                    R.drawable.gdp_mask_image_normal_selector);
            }
        } else {
            maskDrawable = getResources().getDrawable(
                R.drawable.gdp_mask_image_normal_selector);
        }
    }

    /**
     * Takes effect when updateMaskDrawable next runs.
     */
    public void setCornerType(int cornerType) {
        this.cornerType = cornerType;
    }

    public void setmRoundKind(int roundKind) {
        this.roundType = roundKind;
    }

}
