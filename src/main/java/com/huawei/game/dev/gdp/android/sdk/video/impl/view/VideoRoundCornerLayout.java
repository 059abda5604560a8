/*
 * Lays out children like a RelativeLayout but masks them to a rounded rectangle inset by padding,
 * with per-corner radii and an optional border. initAttrs fills cornerRadii from XML attributes,
 * and onSizeChanged and setRadius rebuild clipPath from it. dispatchDraw renders the children into
 * an offscreen layer, strokes the border, then erases everything outside clipPath with a
 * Porter-Duff mode picked by API level. When clip_background is set, draw also clips the view's
 * own background to the same path.
 */
package com.huawei.game.dev.gdp.android.sdk.video.impl.view;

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
 * Gdp自带圆角布局
 *
 */
public class VideoRoundCornerLayout extends RelativeLayout {
    /** 边框线宽 */
    private int strokeWidth;

    /** 边框颜色 */
    private int strokeColor;

    /** 四个角的圆角半径数组（每个角x、y两个值） */
    private final float[] cornerRadii = new float[8];

    /** 图层区域 */
    private RectF bounds;

    /** 绘图类 */
    private Paint paint;

    /** 路径 */
    private Path clipPath;

    /** 是否裁剪背景图 */
    private boolean clipBackground;

    /**
     * 构造函数
     *
     * @param context Context
     */
    public VideoRoundCornerLayout(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public VideoRoundCornerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr int
     */
    public VideoRoundCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * 初始化属性
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        // Without attributes (the one-argument constructor), the stroke width and all radii stay 0
        // and clipBackground stays false, so no border is drawn.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GdpVideoRoundCornerLayout);

            try {
                strokeWidth = a.getDimensionPixelSize(R.styleable.GdpVideoRoundCornerLayout_stroke_width,
                        getResources().getDimensionPixelSize(R.dimen.gdp_videokit_card_stroke_width));
                int round_corner = a.getDimensionPixelSize(R.styleable.GdpVideoRoundCornerLayout_round_corner, 0);
                strokeColor = a.getColor(R.styleable.GdpVideoRoundCornerLayout_stroke_color,
                        getResources().getColor(R.color.gdp_color_card_stroke_normal));

                // Each corner falls back to round_corner. With round_corner 8px and top_left 0,
                // the top-left corner is square and the other three are 8px.
                int round_corner_top_left = a.getDimensionPixelSize(
                        R.styleable.GdpVideoRoundCornerLayout_round_corner_top_left, round_corner);
                int round_corner_top_right = a.getDimensionPixelSize(
                        R.styleable.GdpVideoRoundCornerLayout_round_corner_top_right, round_corner);

                int round_corner_bottom_left = a.getDimensionPixelSize(
                        R.styleable.GdpVideoRoundCornerLayout_round_corner_bottom_left, round_corner);
                int round_corner_bottom_right = a.getDimensionPixelSize(
                        R.styleable.GdpVideoRoundCornerLayout_round_corner_bottom_right, round_corner);

                clipBackground = a.getBoolean(R.styleable.GdpVideoRoundCornerLayout_clip_background, false);
                cornerRadii[0] = cornerRadii[1] = round_corner_top_left;
                cornerRadii[2] = cornerRadii[3] = round_corner_top_right;
                cornerRadii[4] = cornerRadii[5] = round_corner_bottom_right;
                cornerRadii[6] = cornerRadii[7] = round_corner_bottom_left;
            } catch (RuntimeException e) {
                Log2.debug("VideoRoundCornerLayout", "VideoRoundCornerLayout initAttrs() RuntimeException");
            } finally {
                if (a != null) {
                    a.recycle();
                }
            }
        }

        // Created even without attributes so the drawing and sizing code always has a path and
        // paint.
        clipPath = new Path();

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        bounds = new RectF();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer lets the erase modes below act only on this view's pixels, not on
        // what is already under it.
        canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // The stroke is centred on clipPath and the mask then removes its outer half, so a width
        // of 4 leaves about 2px visible inside the edge.
        if (strokeWidth > 0 && paint != null) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);

            if (clipPath != null) {
                canvas.drawPath(clipPath, paint);
            }
        }
        // Reset to an opaque fill; the DST modes below use only its alpha as the mask.
        if (paint != null) {
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
        }

        // Up to API 27, DST_IN keeps the layer only where clipPath is filled. Later versions
        // instead erase the complement with DST_OUT.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            if (paint != null) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                if (clipPath != null) {
                    canvas.drawPath(clipPath, paint);
                }
            }
        } else {
            if (paint != null) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

                // 整个区域减去圆角路径，得到需要擦除的部分
                Path path = new Path();
                if (bounds != null) {
                    // The full layer rectangle minus clipPath is the region outside the rounded
                    // corners.
                    path.addRect(new RectF(0, 0, bounds.width(), bounds.height()), Path.Direction.CW);
                } else {
                    path.addRect(new RectF(0, 0, 0, 0), Path.Direction.CW);
                }
                if (clipPath != null) {
                    path.op(clipPath, Path.Op.DIFFERENCE);
                }
                canvas.drawPath(path, paint);
            }
        }
        // Composites the masked layer back onto the canvas.
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        if (clipBackground) {
            canvas.save();
            if (clipPath != null) {
                canvas.clipPath(clipPath);
                super.draw(canvas);
                canvas.restore();
            }
        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the layer area in step with the view size.
        if (bounds != null) {
            bounds.set(0, 0, w, h);
        }

        // Inset by padding: a 100x60 view with 4px padding on each side gives (4, 4, 96, 56).
        RectF rectF = new RectF();
        rectF.left = getPaddingLeft();
        rectF.top = getPaddingTop();
        rectF.right = w - getPaddingRight();
        rectF.bottom = h - getPaddingBottom();

        if (clipPath != null) {
            clipPath.reset();
            clipPath.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
        }
    }

    /**
     * 设置圆角半径
     *
     * @param radius 半径
     */
    public void setRadius(int radius) {
        // Puts one value in all eight entries, replacing any per-corner radii from XML. The path
        // is rebuilt at once from the current size because onSizeChanged may not run again.
        Arrays.fill(cornerRadii, radius);
        if (clipPath != null) {
            clipPath.reset();
            clipPath.addRoundRect(new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom()), cornerRadii, Path.Direction.CW);
        }
        invalidate();
    }
}
