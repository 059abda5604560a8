/*
 * Stand-in for the maker's UI kit: an androidx ViewPager under the kit's names: the adapter type c,
 * listeners of type e_2 added with a(listener, ...), and a(position, offset, pixels) as the
 * page-scrolled hook that subclasses override.
 */
package com.huawei.uikit.hwviewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class HwViewPager extends ViewPager {
    public static class e_2 implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public HwViewPager(Context context) {
        super(context);
    }

    public HwViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(c adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public c getAdapter() {
        return (c) super.getAdapter();
    }

    /** Adds the listener; with notifyCurrent it is told the current page at once. */
    public void a(e_2 listener, boolean notifyCurrent) {
        addOnPageChangeListener(listener);
        if (notifyCurrent && getAdapter() != null && getAdapter().getCount() > 0) {
            listener.onPageSelected(getCurrentItem());
        }
    }

    public void a(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        a(position, offset, offsetPixels);
    }
}
