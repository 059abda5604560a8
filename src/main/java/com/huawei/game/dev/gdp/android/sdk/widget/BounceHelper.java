package com.huawei.game.dev.gdp.android.sdk.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Rubber-band overscroll for a scrolling view: once the target reports that it sits at an edge
 * and the finger keeps pulling past it, the view follows at a damped distance and springs back
 * on release.
 */
public class BounceHelper {
    private static final float DAMPING = 0.4F;

    private static final long RESTORE_DURATION = 300L;

    private final BounceTarget target;

    private final View view;

    private final int touchSlop;

    private float downX;

    private float downY;

    private boolean bouncing;

    private boolean horizontal;

    /**
     * @param target the view itself, which must also be a View
     */
    public BounceHelper(BounceTarget target) {
        this.target = target;
        this.view = (View) target;
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    /**
     * True when a pull past an edge starts, so the caller takes over the gesture.
     */
    public boolean handleInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                bouncing = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startIfPulledPastEdge(ev);
            default:
                return bouncing;
        }
    }

    /**
     * True while the gesture is a bounce, which this helper then consumes.
     */
    public boolean handleTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!bouncing && !startIfPulledPastEdge(ev)) {
                    return false;
                }
                float distance = horizontal ? ev.getX() - downX : ev.getY() - downY;
                float offset = distance * DAMPING;
                if (horizontal) {
                    view.setTranslationX(offset);
                } else {
                    view.setTranslationY(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!bouncing) {
                    return false;
                }
                bouncing = false;
                view.animate().translationX(0).translationY(0).setDuration(RESTORE_DURATION).start();
                return true;
            default:
                return bouncing;
        }
    }

    private boolean startIfPulledPastEdge(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            bouncing = dx > 0 ? target.isReachStart() : target.isReachEnd();
            horizontal = true;
        } else if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
            bouncing = dy > 0 ? target.isReachTop() : target.isReachBottom();
            horizontal = false;
        }
        return bouncing;
    }

    /**
     * A view that tells whether its content is scrolled to an edge.
     */
    public interface BounceTarget {
        boolean isReachEnd();

        boolean isReachTop();

        boolean isReachBottom();

        boolean isReachStart();
    }
}
