/*
 * Clips a RelativeLayout's children, and optionally its background, to a rounded rectangle inset
 * by the padding, and can outline that rectangle with a stroke. Corner radii, stroke settings and
 * clipBackground are read from XML attributes in initAttrs. The rounded clipPath is rebuilt in
 * onSizeChanged and setRadius. dispatchDraw and draw paint into an offscreen layer and then clear
 * everything outside clipPath through applyCornerMask. The Paint is shared by the stroke and mask
 * passes, so its style, colour and transfer mode are set before each use.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;

import java.util.Arrays;

/**
 * Rounded corner layout
 */
public class RoundCornerLayout extends RelativeLayout {
    private static final String TAG = "RoundCornerLayout";

    // Whether draw() also clips the background to the rounded corners
    public boolean clipBackground;

    private Paint paint;

    private RectF bounds;

    private Path maskPath;

    private Path clipPath;

    /**
     * Eight values holding x/y radius pairs, in the order Path.addRoundRect expects: top-left,
     * top-right, bottom-right, bottom-left.
     */
    private float[] cornerRadii = new float[8];

    /**
     * In pixels. A value of 0, which is also the result when no attributes are given, skips the
     * stroke pass in dispatchDraw.
     */
    private int strokeWidth;

    private int strokeColor;

    public RoundCornerLayout(Context context) {
        this(context, null);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Each attribute has a fallback. Stroke width and colour fall back to dimension and
            // colour resources. Each corner falls back to round_corner, which itself falls back to
            // 0.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GdpVideoRoundCornerLayout);
            try {
                strokeWidth = ta.getDimensionPixelSize(R.styleable.GdpVideoRoundCornerLayout_stroke_width,
                    getResources().getDimensionPixelSize(R.dimen.gdp_videokit_card_stroke_width));
                int cornerAll = ta.getDimensionPixelSize(R.styleable.GdpVideoRoundCornerLayout_round_corner, 0);
                strokeColor =
                    ta.getColor(R.styleable.GdpVideoRoundCornerLayout_stroke_color, getResources().getColor(R.color.gdp_color_card_stroke_normal));
                int cornerTopLeft = ta.getDimensionPixelSize(R.styleable.GdpVideoRoundCornerLayout_round_corner_top_left, cornerAll);
                int cornerTopRight = ta.getDimensionPixelSize(R.styleable.GdpVideoRoundCornerLayout_round_corner_top_right, cornerAll);
                int cornerBottomLeft = ta.getDimensionPixelSize(R.styleable.GdpVideoRoundCornerLayout_round_corner_bottom_left, cornerAll);
                int cornerBottomRight =
                    ta.getDimensionPixelSize(R.styleable.GdpVideoRoundCornerLayout_round_corner_bottom_right, cornerAll);
                clipBackground = ta.getBoolean(R.styleable.GdpVideoRoundCornerLayout_clip_background, false);
                // Example: round_corner 16px with round_corner_top_left 0 gives
                // {0,0,16,16,16,16,16,16}.
                cornerRadii[0] = cornerRadii[1] = cornerTopLeft;
                cornerRadii[2] = cornerRadii[3] = cornerTopRight;
                cornerRadii[4] = cornerRadii[5] = cornerBottomRight;
                cornerRadii[6] = cornerRadii[7] = cornerBottomLeft;
            } catch (RuntimeException e) {
                Log2.debug(TAG, "RoundCornerLayout initAttrs() " + e.getMessage());
            } finally {
                if (ta != null) {
                    ta.recycle();
                }
            }
        }
        // Created outside the attrs check, so instances built in code without attributes also have
        // the paths and paint that drawing needs.
        clipPath = new Path();
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        bounds = new RectF();
        maskPath = new Path();
    }

    private void applyCornerMask(Canvas canvas) {
        Path pathCanvas = clipPath;
        // On API 27 and lower, DST_IN with an opaque fill of clipPath keeps the layer only inside
        // the rounded rectangle. On newer versions, DST_OUT with a mask covering the full bounds
        // minus clipPath erases everything outside it. Both leave the corners transparent.
        if (Build.VERSION.SDK_INT <= 27) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            maskPath.reset();
            // The width and height are cast to int. Example: bounds of 100.0 by 50.0 give a 100 by
            // 50 rectangle before clipPath is subtracted.
            maskPath.addRect(0, 0, (int) bounds.width(), (int) bounds.height(), Path.Direction.CW);
            maskPath.op(clipPath, Path.Op.DIFFERENCE);
            pathCanvas = maskPath;
        }
        canvas.drawPath(pathCanvas, paint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer keeps the mask's transfer mode acting on this view's pixels only,
        // not on whatever was drawn underneath. restore() composites the result.
        canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        if (strokeWidth > 0) {
            // Android centres a stroke on its path, so the outer half of this stroke lies outside
            // clipPath and is then erased by the mask.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);
        }
        // Reset to an opaque white fill so the mask pass uses a full-alpha source whatever the
        // stroke pass left in the paint.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        applyCornerMask(canvas);
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        // With clipBackground set, the whole draw, including background and children, passes
        // through its own layer and mask.
        if (clipBackground) {
            canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
            // Draw control contents.
            super.draw(canvas);
            // Draw rounded corner.
            applyCornerMask(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // bounds limits the saved layers. clipPath is inset by the padding and is rebuilt here,
        // when the size changes, and when the radius changes.
        bounds.set(0, 0, width, height);
        // The rectangle is inset by the padding. Example: a 200 by 100 view with 4px padding on
        // every side gives (4, 4, 196, 96).
        RectF rectF = new RectF();
        rectF.left = getPaddingLeft();
        rectF.top = getPaddingTop();
        rectF.right = width - getPaddingRight();
        rectF.bottom = height - getPaddingBottom();
        clipPath.reset();
        clipPath.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
    }

    /**
     * Set the radius of the rounded corners.
     */
    public void setRadius(int radius) {
        // Sets all eight entries to the same value, replacing any per-corner values read from XML.
        Arrays.fill(cornerRadii, radius);
        // Uses the current size, which is 0 before the first layout. In that case onSizeChanged
        // later rebuilds the path from cornerRadii, so the new radius still applies.
        clipPath.reset();
        clipPath.addRoundRect(new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
            getHeight() - getPaddingBottom()), cornerRadii, Path.Direction.CW);
        invalidate();
    }

    /**
     * Set the color of the border.
     */
    public void setStrokeColor(int color) {
        // Only invalidates. clipPath does not depend on the stroke, so the paths stay as they are.
        this.strokeColor = color;
        invalidate();
    }

    /**
     * Set the width of the border.
     */
    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
        invalidate();
    }

}
