package com.huawei.page.tabcontent.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Px;

import com.huawei.page.tabcontent.adapter.TabContentAdapter;

/**
 * define the interface about operating view
 */
public abstract class TabContentPager<P, A extends TabContentAdapter> {

    /**
     * Indicates that the pager is in an idle, settled state.
     *
     * @see #addPageChangeListener(OnPageChangeListener)
     */
    public static final int SCROLL_STATE_IDLE = 0;

    /**
     * Indicates that the pager is currently being dragged by the user.
     *
     * @see #addPageChangeListener(OnPageChangeListener)
     */
    public static final int SCROLL_STATE_DRAGGING = 1;

    /**
     * Indicates that the pager is in the process of settling to a final position.
     *
     * @see #addPageChangeListener(OnPageChangeListener)
     */
    public static final int SCROLL_STATE_SETTLING = 2;

    /**
     * The wrapped pager, never null after construction. Keep the SCROLL_STATE_* values equal to
     * ViewPager2's (0, 1, 2), because DefaultTabContentPager passes states through unchanged.
     */
    protected P mPager;

    private Context context;

    /**
     * create a view pager model for the given context and the object of P
     *
     * @param context the context of the view pager
     * @param pager   the object P
     */
    public TabContentPager(Context context, P pager) {
        // Both arguments are required. A null context or pager fails construction at once with
        // IllegalArgumentException.
        if (context == null || pager == null) {
            throw new IllegalArgumentException("TabContentPager created: llegalargument, context: "
                    + context + ", pager = " + pager);
        }
        mPager = pager;
        this.context = context;
    }

    /**
     * Add a callback for receiving updates on page scrolls and selection.
     *
     * @param listener listening for page scrolls and selection
     */
    public abstract void addPageChangeListener(@NonNull OnPageChangeListener listener);

    /**
     * remove the listener which you had registered before add
     *
     * @param listener the object that implements the listener interface
     */
    public abstract void removePageChangeListener(@NonNull OnPageChangeListener listener);

    /**
     * remove all the page change listeners that were added before
     */
    public abstract void clearPageChangeListeners();

    /**
     * get the current position of the pager
     *
     * @return the current position of the pager
     */
    public abstract int getCurrentItem();

    /**
     * set the pager to switch to another page
     *
     * @param position set the position of the pager, which begins from 0
     * @param smoothScroll true to scroll to the given item with animation
     */
    public abstract void setCurrentItem(int position, boolean smoothScroll);

    /**
     * Set the number of pages that will be kept offscreen on
     * each side of the current item.
     *
     * @param limit the number of offscreen pages
     */
    public abstract void setOffscreenPageLimit(int limit);

    /**
     * Scroll the pager to the given position and offset.
     *
     * @param position the target position
     * @param positionOffset the offset ratio of the target page
     * @param positionOffsetPixels the offset in pixels
     */
    public abstract void scrollTo(int position, float positionOffset, int positionOffsetPixels);

    /**
     * clear pager data
     */
    public abstract void unMountData();

    /**
     * Takes an orientation name, and subclasses define the mapping. DefaultTabContentPager treats
     * "vertical" as vertical and anything else as horizontal.
     */
    public abstract void setOrientation(@NonNull String orientation);

    /**
     * Set a adapter to provide pages to present in the view pager.
     *
     * @param adapter pager's data adapter
     */
    public abstract void setAdapter(A adapter);

    /**
     * get current adapter
     *
     * @return current adapter
     */
    public abstract A getAdapter();

    /**
     * Asks for looping pages. Implementations may ignore it; DefaultTabContentPager does nothing.
     */
    public abstract void setSupportLoop(boolean supportLoop);

    /**
     * get the view object that the operateView represents
     *
     * @return the view object that the operateView represents
     */
    @NonNull
    public abstract ViewGroup getView();

    /**
     * The context given at construction, never null.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Page change callbacks. The state passed to onPageScrollStateChanged is one of the
     * SCROLL_STATE_* values above.
     */
    public interface OnPageChangeListener {

        /**
         * This method will be triggered while the pager is scrolling.
         *
         * @param position the position of the current pager
         * @param positionOffset the scrolling offset ratio of the current page
         * @param positionOffsetPixels scrolling length
         */
        void onPageScrolled(int position, float positionOffset, @Px int positionOffsetPixels);

        /**
         * This method will be triggered when a page is selected.
         *
         * @param position The position of the pager selected
         */
        void onPageSelected(int position);

        /**
         * it will be triggered when the scroll state changes.
         *
         * @param state the new scroll state
         */
        void onPageScrollStateChanged(int state);
    }
}
