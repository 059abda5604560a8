/*
 * Turns mouse wheel MotionEvents into scroll callbacks for one of three listener kinds.
 * dispatchScrollEvent reads the horizontal and vertical scroll axes. It offers them first to the
 * axis listener, then as truncated integers to the pixel listener, then as pixel distances to the
 * plain scroll listener. A consumed plain scroll records the pointer position in lastX and lastY.
 * handleMotionEvent later compares generic motion against that point and the touch slop to decide
 * whether to keep dispatching or to reset. Per-notch pixel factors come from ViewConfiguration or
 * a 64dp fallback, multiplied by scaleFactor.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

public class ScrollEventDetector {

    private PixelScrollListener pixelListener = null;

    private AxisScrollListener axisListener = null;

    private ScrollListener scrollListener = null;
    /**
     * lastX and lastY hold the pointer position of the first consumed plain scroll; -1 in both
     * means no scroll is in progress.
     */
    private float lastX = -1.0F;
    private float lastY = -1.0F;
    /**
     * Zero until the constructor reads it from ViewConfiguration. It stays zero, along with both
     * scroll factors, if the pre-26 path returns early.
     */
    private float touchSlop = 0.0F;
    private float horizontalScrollFactor = 0.0F;
    private float verticalScrollFactor = 0.0F;
    private float scaleFactor = 1.0F;

    /**
     * 处理滚动之后上报的鼠标事件
     * <p>
     * 返回true表示消费事件，false表示不消费事件
     */
    public boolean handleMotionEvent(@NonNull MotionEvent motionEvent) {
        // 未通过setScrollListener设置过监听器的动作
        if (scrollListener == null) {
            return false;
        }

        // 未触发mouse scroll事件，但GenericMotionEvent消息一直在上报的处理
        if (Float.compare(lastX, -1.0F) == 0 && Float.compare(lastY, -1.0F) == 0) {
            return false;
        }

        // 鼠标离开忽略区域后重置滚动起点
        if (isWithinSlop(motionEvent)) {
            // Resetting both to -1 makes later generic events stop at the earlier check until a
            // new plain scroll is consumed.
            lastX = -1.0F;
            lastY = -1.0F;
            return false;
        }

        // Inside the slop the event goes to dispatchScrollEvent, which itself rejects anything
        // that is not a pointer ACTION_SCROLL.
        return dispatchScrollEvent(motionEvent);
    }

    /**
     * 滚轮动作处理
     * <p>
     * 返回true表示消费事件，false表示不消费事件
     */
    public boolean dispatchScrollEvent(@NonNull MotionEvent motionEvent) {
        // Only pointer-class sources with ACTION_SCROLL are handled, and an event with both axes
        // at 0 is also left unconsumed.
        if (!motionEvent.isFromSource(InputDevice.SOURCE_CLASS_POINTER)
                || motionEvent.getAction() != MotionEvent.ACTION_SCROLL) {
            return false;
        }

        float horizontalAxisX = motionEvent.getAxisValue(MotionEvent.AXIS_HSCROLL);
        float verticalAxisY = motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL);
        if (Float.compare(horizontalAxisX, 0.0F) == 0 && Float.compare(verticalAxisY, 0.0F) == 0) {
            return false;
        }

        // The single axis value prefers the horizontal axis; only when that is 0 is the vertical
        // value used, negated. A notch with vscroll -1.0 and hscroll 0 gives axisValue 1.0.
        float axisValue = horizontalAxisX;
        if (Float.compare(horizontalAxisX, 0.0F) == 0) {
            axisValue = - verticalAxisY;
        }

        // 1.优先使用axis类型监听器
        if (axisListener != null && axisListener.onAxisScroll(axisValue, motionEvent)) {
            return true;
        }

        // 2.其次使用pixel类型监听器，该类型只处理整数的滚动值
        int pixelX = (int) (-horizontalAxisX) * 1;
        int pixelY = (int) (verticalAxisY) * 1;
        if (pixelListener != null && pixelListener.onPixelScroll(pixelX, pixelY, motionEvent)) {
            return true;
        }

        // 3.最后使用普通类型监听器
        if (scrollListener != null) {
            // Each distance is the axis value times the scaled factor, rounded. With a vertical
            // factor of 64 and scaleFactor 0.6, vscroll 1.0 gives round(-38.4) = -38. The
            // horizontal sign is kept here, the opposite of the pixel listener.
            int x = Math.round(horizontalAxisX * getHorizontalScrollPixels());
            int y = Math.round(-verticalAxisY * getVerticalScrollPixels());
            if(scrollListener.onScroll(x, y, motionEvent)) {
                // The start point is recorded only on the first consumed scroll, so later scrolls
                // do not move the reference used by the slop check.
                if (lastX < 0.0F || lastY < 0.0F) {
                    lastX = motionEvent.getX();
                    lastY = motionEvent.getY();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 根据缩放等级设置对应的缩放因子
     */
    public void setScaleLevel(int scaleLevel) {
        // Level 2 maps to 0.6, and 0 or any other level maps to 1.0, replacing any value set
        // through setScaleFactor.
        float factor = 1.0F;
        if (scaleLevel != 0) {
            if (scaleLevel == 2) {
                factor = 0.6F;
            }
        }
        scaleFactor = factor;
    }

    /**
     * <p>
     * 返回缩放调整后的水平滚动像素
     */
    public float getHorizontalScrollPixels() {
        return horizontalScrollFactor * scaleFactor;
    }

    /**
     * <p>
     * 返回缩放调整后的垂直滚动像素
     */
    public float getVerticalScrollPixels() {
        return verticalScrollFactor * scaleFactor;
    }

    /**
     * <p>
     * 固定返回0
     */
    public float getFixedScale() {
        return 0.0F;
    }

    /**
     * 返回缩放因子
     */
    public float getScaleFactor() {
        return scaleFactor;
    }

    /**
     * 配置缩放因子
     */
    public void setScaleFactor(float factor) {
        this.scaleFactor = factor;
    }

    /**
     * 配置mouse scroll监听器
     */
    public void setScrollListener(@NonNull View view, ScrollListener listener) {
        // While this listener is null, handleMotionEvent returns false for every event.
        this.scrollListener = listener;
    }

    /**
     * 配置整数滚动值的mouse scroll监听器
     */
    public void setPixelListener(PixelScrollListener listener) {
        this.pixelListener = listener;
    }

    /**
     * 配置单轴滚动值的mouse scroll监听器
     */
    public void setAxisListener(AxisScrollListener listener) {
        this.axisListener = listener;
    }

    /**
     * 判断鼠标位置是否已离开滚动起点周围的忽略区域，离开时返回true
     */
    private boolean isWithinSlop(MotionEvent motionEvent) {
        // Returns true when x lies more than touchSlop to the left or right of lastX, or y more
        // than touchSlop above or below lastY. With a slop of 8 and start (100, 100), the point
        // (105, 109) returns true because 109 exceeds 108.
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        boolean outsideX = lastX - touchSlop > x;
        if (!outsideX) {
            outsideX = x > lastX + touchSlop;
        }
        if (!outsideX) {
            float minY = lastY - touchSlop;
            boolean outsideY = y < minY;
            if (!outsideY) {
                float maxY = lastY + touchSlop;
                outsideY = y > maxY;
            }
            return outsideY;
        }
        return true;
    }

    /**
     * 滚轮滚动监听器
     */
    public interface ScrollListener {
        boolean onScroll(float hDelta, float vDelta, @NonNull MotionEvent motionEvent);
    }

    /**
     * 滚轮整数滚动值监听器
     */
    public interface PixelScrollListener {
        boolean onPixelScroll(int hDelta, int vDelta, @NonNull MotionEvent motionEvent);
    }

    /**
     * 滚轮单轴监听器
     */
    public interface AxisScrollListener {
        boolean onAxisScroll(float delta, @NonNull MotionEvent motionEvent);
    }

    public ScrollEventDetector(@NonNull Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // ViewConfiguration gains the scaled scroll factor getters only at API 26, so older
        // devices derive one value from the display metrics.
        if (Build.VERSION.SDK_INT < 26) {
            Resources resources = context.getResources();
            String tag;
            // A missing Resources or DisplayMetrics returns before touchSlop is read. Both factors
            // and touchSlop then stay 0, so plain scroll distances become 0.
            if (resources == null) {
                tag = "HwGenericEventDetector";
                String msg = "HwGenericEventDetector fail to call getResources.";
                Log.e(tag, msg);
                return;
            }
            // 获取DisplayMetrics对象
            DisplayMetrics metrics = resources.getDisplayMetrics();
            if (metrics == null) {
                tag = "HwGenericEventDetector";
                String msg = "HwGenericEventDetector fail to call getDisplayMetrics.";
                Log.e(tag, msg);
                return;
            }
            // 将 64dp 转换为像素值
            float value = TypedValue.applyDimension(1, 64.0F, metrics);
            // 水平和垂直滚动因子使用同一数值
            horizontalScrollFactor = value;
            verticalScrollFactor = value;
        } else {
            horizontalScrollFactor = configuration.getScaledHorizontalScrollFactor();
            // 获取垂直滚动因子
            verticalScrollFactor = configuration.getScaledVerticalScrollFactor();
        }
        // 获取触摸阈值
        touchSlop = configuration.getScaledTouchSlop();
    }
}
