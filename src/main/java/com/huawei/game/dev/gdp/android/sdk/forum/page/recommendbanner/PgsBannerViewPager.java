package com.huawei.game.dev.gdp.android.sdk.forum.page.recommendbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import java.lang.reflect.Field;

/**
 * The banner pager. It remembers where the last touch went down on screen (the banner's click
 * tells which page was hit from it), can refuse to be swiped, and can loop from its last page back
 * to its first.
 */
public class PgsBannerViewPager extends HwViewPager {
    private int lastDownRawX;

    private boolean noScroll;

    private boolean supportLoop;

    public PgsBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastDownRawX = (int) ev.getRawX();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }

    public int getLastDownRawX() {
        return lastDownRawX;
    }

    /**
     * @param noScroll true: swipes don't move the pages
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public void setSupportLoop(boolean supportLoop) {
        this.supportLoop = supportLoop;
    }

    /**
     * Moves to the next page; after the last one, back to the first when looping, else nowhere.
     */
    void showNextPage() {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        int next = getCurrentItem() + 1;
        if (next < count) {
            setCurrentItem(next);
        } else if (supportLoop && count > 1) {
            setCurrentItem(0);
        }
    }

    /**
     * The pager has no public way to change how its pages scroll, so the scroller goes into its
     * field; if that fails, the pager keeps its own.
     */
    public void setScroller(Scroller scroller) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log2.info("PgsBannerViewPager", "setScroller failed");
        }
    }

    /**
     * This pager's page changes have no spring animation, so there is nothing to turn on or off.
     */
    public void setDynamicSpringAnimaitionEnabled(boolean enabled) {
    }
}
