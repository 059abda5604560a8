/*
 * Extends HwViewPager so touch events can go to a BounceHelper for an overscroll bounce past the
 * first and last page. Through BounceTarget it reports only horizontal edges: isReachStart and
 * isReachEnd compare the current item with 0 and pageCount - 1 and require the stored scroll
 * offset to be 0. Bounce handling stays off until more than two ACTION_UP events have been counted
 * and bounceEnable is set. The helper exists only if the XML attribute enabled bounce at
 * construction. IllegalArgumentException from the superclass touch methods is caught.
 */
package com.huawei.game.dev.gdp.android.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

/**
 * 支持回弹效果的ViewPager
 *
 */
public class GdpBounceViewPager extends HwViewPager implements BounceHelper.BounceTarget {
    private static final String TAG = "GdpBounceViewPager";

    /**
     * 是否开启回弹
     */
    protected boolean bounceEnable = false;

    /**
     * isReachEnd reads this rather than the adapter; with the default of 2, the end is item 1.
     */
    private int pageCount = 2;

    private BounceHelper bounceHelper = null;

    /**
     * Shared by both touch methods; it stops rising once it passes 2.
     */
    private int upCount = 0;

    private boolean bounceActive = false;

    /**
     * Pixel offset from the current page reported by a; 0 when the pager has settled on a page.
     */
    private int positionOffsetPixels;

    /**
     * 构造函数
     * View横向滚动控件
     *
     * @param context Context
     */
    public GdpBounceViewPager(Context context) {
        super(context);
        // Without attributes bounce stays off and no helper is created.
        initAttrs((AttributeSet) null);
    }

    /**
     * 滚动监听
     *
     * @param position Index of the current item.
     * @param positionOffset Percent of the way from the current item that the new page is being scrolled to,
     * range [0, 1.0).
     * @param positionOffsetPixels Offset from the current page, in pixels.
     */
    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        // Stored before super so the edge checks see the newest offset.
        this.positionOffsetPixels = positionOffsetPixels;
        super.a(position, positionOffset, positionOffsetPixels);
    }

    /**
     * 构造函数
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public GdpBounceViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    /**
     * 初始化
     *
     * @param attrs AttributeSet
     */
    private void initAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = null;
            try {
                a = getContext().obtainStyledAttributes(attrs, R.styleable.GdpBounceViewPager);
                bounceEnable = a.getBoolean(R.styleable.GdpBounceViewPager_bounceEnable, false);

            } catch (Exception e) {
                Log2.debug(TAG, "init(AttributeSet attrs) " + e.toString());
            } finally {
                if (a != null) {
                    a.recycle();
                }
            }
        }
        // The helper is created only here; a later setBounceEnable changes just the flag.
        if (bounceEnable) {
            bounceHelper = new BounceHelper(this);
        }
    }

    @Override
    public boolean isReachEnd() {
        // With pageCount 5, item 4 at offset 0 counts as the end; any partial drag offset does
        // not.
        return (getCurrentItem() == (pageCount - 1)) && positionOffsetPixels == 0;
    }

    /**
     * isReachTop
     *
     * @return false
     */
    @Override
    public boolean isReachTop() {
        return false;
    }

    /**
     * isReachBottom
     *
     * @return false
     */
    @Override
    public boolean isReachBottom() {
        return false;
    }

    @Override
    public boolean isReachStart() {
        return (getCurrentItem() == 0) && positionOffsetPixels == 0;
    }

    /**
     * onInterceptTouchEvent
     *
     * @param ev MotionEvent
     * @return viewPage预处理结果
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (upCount <= 2) {
            if (MotionEvent.ACTION_UP == ev.getAction()) {
                upCount++;
            }
        }
        // The third counted ACTION_UP makes upCount 3 and turns bounce on if it is enabled.
        bounceActive = (upCount > 2 && bounceEnable) ? true : false;

        // When the helper claims the event, the superclass still sees it, so the pager keeps its
        // drag state; the intercept returns true either way.
        if (bounceActive && bounceHelper != null && bounceHelper.handleInterceptTouchEvent(ev)) {
            try {
                super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                Log2.info(TAG, "onInterceptTouchEvent  IllegalArgumentException:" + e.toString());
            }
            return true;
        } else {
            boolean returnValue = false;
            try {
                // An IllegalArgumentException here is treated as not intercepting.
                returnValue = super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                returnValue = false;
            }
            return returnValue;
        }
    }

    /**
     * onTouchEvent
     *
     * @param ev MotionEvent
     * @return viewPage内部TouchEvent处理结果
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (upCount <= 2) {
            if (MotionEvent.ACTION_UP == ev.getAction()) {
                upCount++;
            }
        }
        bounceActive = (upCount > 2 && bounceEnable) ? true : false;
        try {
            // The helper gets the event first, and only an unclaimed event reaches the pager. A
            // caught exception returns false.
            if (bounceActive && bounceHelper != null && bounceHelper.handleTouchEvent(ev)) {
                return true;
            } else {
                return super.onTouchEvent(ev);
            }
        } catch (IllegalArgumentException e) {
            Log2.debug(TAG, "onTouchEvent(MotionEvent ev) " + e.toString());
        }
        return false;
    }

    /**
     * 设置bounceEnable
     *
     * @param bounceEnable boolean值
     */
    public void setBounceEnable(boolean bounceEnable) {
        this.bounceEnable = bounceEnable;
    }

    /**
     * 设置pageCount
     *
     * @param pageCount 页数
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

}
