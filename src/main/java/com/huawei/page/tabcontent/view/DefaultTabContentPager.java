/*
 * Implements the tab content pager on top of a ViewPager2. The constructor makes the pager fill
 * its parent and, the first time it runs, adds a ViewPager2 exposure interceptor to the card
 * exposure service. Page change listeners are wrapped in ViewPager2 callbacks and tracked in a
 * map, so they can be removed one at a time or all together. scrollTo and setOrientation work past
 * ViewPager2 on its inner RecyclerView's LinearLayoutManager and do nothing if that child or
 * manager has another type.
 */
package com.huawei.page.tabcontent.view;

import android.content.Context;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.services.exposure.CardExposureService;
import com.huawei.flexiblelayout.services.exposure.impl.CardExposureServiceImpl;
import com.huawei.page.tabcontent.adapter.DefaultTabContentAdapter;

import java.util.Map;

public final class DefaultTabContentPager extends TabContentPager<ViewPager2, DefaultTabContentAdapter> {

    /**
     * Static, so it is shared by all instances. It is set on the first construction and never
     * reset.
     */
    private static boolean sInterceptorRegistered = false;

    private DefaultTabContentAdapter adapter;

    private Map<OnPageChangeListener, ViewPager2.OnPageChangeCallback> listenerMap;

    public DefaultTabContentPager(@NonNull ViewPager2 pager) {
        super(pager.getContext(), pager);
        listenerMap = new ArrayMap<>();
        adjustLayoutParams(pager);
        ensureExposureInterceptor(pager.getContext());
    }

    private static void ensureExposureInterceptor(Context context) {
        if (sInterceptorRegistered) {
            return;
        }
        // The flag is set before the service lookup. If the service is not a
        // CardExposureServiceImpl, the attempt is still not repeated by later pagers.
        sInterceptorRegistered = true;
        addExposureInterceptor(context);
    }

    private static void addExposureInterceptor(Context context) {
        CardExposureService cardExposureService = FLEngine.getInstance(context)
                .getService(CardExposureService.class);
        // Only this concrete implementation exposes the task builder, so other service
        // implementations get no interceptor.
        if (cardExposureService instanceof CardExposureServiceImpl) {
            ((CardExposureServiceImpl) cardExposureService).getExposureTaskBuilder()
                    .addInterceptor(new ViewPager2ExposureInterceptor());
        }
    }

    @Override
    public void addPageChangeListener(@NonNull OnPageChangeListener listener) {
        PageChangeImpl pageChangeImpl = new PageChangeImpl(listener);
        mPager.registerOnPageChangeCallback(pageChangeImpl);
        // The map is keyed by the caller's listener, so removePageChangeListener can find the
        // wrapper that ViewPager2 actually holds.
        listenerMap.put(listener, pageChangeImpl);
    }

    @Override
    public void removePageChangeListener(@NonNull OnPageChangeListener listener) {
        mPager.unregisterOnPageChangeCallback(listenerMap.remove(listener));
    }

    @Override
    public void clearPageChangeListeners() {
        // Every wrapper is unregistered before the map is cleared, so no callback stays attached
        // to the pager.
        for (ViewPager2.OnPageChangeCallback value : listenerMap.values()) {
            mPager.unregisterOnPageChangeCallback(value);
        }
        listenerMap.clear();
    }

    @Override
    public void setCurrentItem(int index, boolean smoothScroll) {
        mPager.setCurrentItem(index, smoothScroll);
    }

    @Override
    public void setOffscreenPageLimit(int offscreenPageLimit) {
        mPager.setOffscreenPageLimit(offscreenPageLimit);
    }

    @Override
    public void unMountData() {
        // Only the pager is detached. The adapter field keeps its value, so getAdapter still
        // returns the last adapter that was set.
        mPager.setAdapter(null);
    }

    @Override
    public void scrollTo(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager2 keeps its internal RecyclerView as child 0, and that is the view that
        // actually scrolls the pages.
        View child = getView().getChildAt(0);
        if (child instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) child;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // The fractional offset is turned into pixels using the pager width and then negated,
            // so the page's start edge sits before the view's start edge. Example: width 1080 and
            // offset 0.25 give -270, which shows the page scrolled a quarter of the way past.
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager)
                        .scrollToPositionWithOffset(position, -(int) (getView().getWidth() * positionOffset));
            }
        }
    }

    @Override
    public void setOrientation(@NonNull String orientation) {
        View child = getView().getChildAt(0);
        if (child instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) child;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).setOrientation(
                        orientationToInt(orientation));
            }
        }
    }

    @Override
    public DefaultTabContentAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(DefaultTabContentAdapter contentAdapter) {
        // Null is rejected here; unMountData is the way to detach the adapter.
        if (contentAdapter == null) {
            throw new IllegalArgumentException("bindData failed, contentAdapter is null");
        }
        this.adapter = contentAdapter;
        // The typed adapter is cached so getAdapter can return it without casting ViewPager2's
        // adapter.
        mPager.setAdapter(contentAdapter);
    }

    @Override
    public void setSupportLoop(boolean supportLoop) {
    }

    private void adjustLayoutParams(@NonNull ViewPager2 pager) {
        ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // setLayoutParams is called in both branches, so changes to existing params are also
        // applied and a new layout is requested.
        pager.setLayoutParams(layoutParams);
    }

    private int orientationToInt(@NonNull String orientation) {
        // The match is case-sensitive. Any other string, such as "Vertical", gives horizontal.
        if ("vertical".contentEquals(orientation)) {
            return RecyclerView.VERTICAL;
        }
        return RecyclerView.HORIZONTAL;
    }

    @Override
    public int getCurrentItem() {
        return mPager.getCurrentItem();
    }

    @NonNull
    @Override
    public ViewGroup getView() {
        return mPager;
    }

    /**
     * Passes each ViewPager2 callback unchanged to the wrapped listener. ViewPager2's scroll
     * states 0, 1 and 2 have the same values as SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING and
     * SCROLL_STATE_SETTLING.
     */
    private static class PageChangeImpl extends ViewPager2.OnPageChangeCallback {

        private OnPageChangeListener listener;

        public PageChangeImpl(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, @Px int positionOffsetPixels) {
            if (listener != null) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (listener != null) {
                listener.onPageSelected(position);
            }
        }
    }
}
