/*
 * Turns pointer-device motion events into listener calls. Ctrl plus scroll is reported to the
 * AxisListener as a single distance. A primary-button press with Ctrl or Shift held is offered to
 * the MotionCallback. handleMotionEvent returns true only when a listener reports that it consumed
 * the event, so the caller falls back to default handling otherwise. Key events are not handled
 * here, and dispatchKeyEvent always returns false.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.os.Build;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 通用手指按压事件处理基类
 *
 */
public class GenericMotionHandler {
    private AxisListener scrollListener = null;

    private MotionCallback mouseListener = null;

    public void reset() {
    }

    /**
     * 设置通用手指按压处理监听回调
     */
    public interface AxisListener {
        boolean onAxisEvent(float distance, @NonNull MotionEvent motionEvent);
    }

    /**
     * 获取通用手指按压事件监听回调
     *
     * @return {@code AxisListener}
     */
    public AxisListener getScrollListener() {
        return scrollListener;
    }

    /**
     * 设置通用手指按压事件监听回调
     *
     * @param v 回调触发的view对象
     * @param newScrollListener 回调对象
     */
    public void setScrollListener(@NonNull View v, AxisListener newScrollListener) {
        this.scrollListener = newScrollListener;
    }

    /**
     * 通用手指按压事件回调
     *
     */
    public interface MotionCallback {
        boolean onPointerEvent(@NonNull MotionEvent event);
        boolean onPointerEventWithFlag(boolean value, @NonNull MotionEvent event);
    }

    public boolean dispatchKeyEvent(final int keyCode, @NonNull KeyEvent event){
        return false;
    }

    public GenericMotionHandler(@NonNull Context context) {
    }

    /**
     * 处理通用手指按压事件
     *
     * @param motionEvent 通用手指按压事件对象
     * @return 是否处理
     */
    public boolean handleMotionEvent(@NonNull MotionEvent motionEvent) {
        // Events whose source is not in the pointer class, such as keyboard or joystick input, are
        // never handled.
        if (!motionEvent.isFromSource(InputDevice.SOURCE_CLASS_POINTER)) {
            return false;
        }

        int eventAction = motionEvent.getAction();
        boolean ctrlHeld = (motionEvent.getMetaState() & KeyEvent.META_CTRL_ON) != 0;
        if (ctrlHeld && scrollListener != null) {
            switch (eventAction) {
                case MotionEvent.ACTION_SCROLL:
                    // The horizontal axis is preferred, and the vertical axis is read only when
                    // the horizontal value is exactly 0. A wheel tick with vertical -1.0 and no
                    // horizontal movement therefore yields a distance of -1.0. A distance that is
                    // still 0 is not passed to the listener.
                    float distance = motionEvent.getAxisValue(MotionEvent.AXIS_HSCROLL);
                    if (Float.compare(distance, 0.0f) == 0) {
                        distance = motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL);
                    }
                    if (Float.compare(distance, 0.0f) != 0 && scrollListener.onAxisEvent(distance, motionEvent)) {
                        return true;
                    }
                default:
                    break;
            }
        }

        // getActionButton needs API 23, so button presses are ignored on older versions. Ctrl is
        // checked before Shift, and if the Ctrl handler declines, a press with Shift held still
        // gets a chance.
        if (eventAction == MotionEvent.ACTION_BUTTON_PRESS && Build.VERSION.SDK_INT >= 23) {
            if (motionEvent.getActionButton() == MotionEvent.BUTTON_PRIMARY && mouseListener != null) {
                if (ctrlHeld && mouseListener.onPointerEvent(motionEvent)) {
                    return true;
                }

                boolean isShiftKeyHeld = (motionEvent.getMetaState() & KeyEvent.META_SHIFT_ON) != 0;
                if (isShiftKeyHeld && mouseListener.onPointerEventWithFlag(false, motionEvent)) {
                    return true;
                }
            }
        }

        return false;
    }
}
