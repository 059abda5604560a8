package com.huawei.page.tabitem.subtabitem;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.page.tabitem.TabItemView;
import com.huawei.page.tabitem.tabbutton.TabButtonData;

/**
 * This implementation class is used to render the data of SubTabItem card.
 *
 */
public class SubTabItemView implements TabItemView {

    private static final String logTag = "SubTabItemView";

    /**
     * Requires a TabLayout when you construct this class.
     *
     */
    private final TabLayout tabLayout;

    /**
     * Creates the view on the given tab layout and disables its indicator.
     *
     * @param tabLayout the tabsLayout
     */
    public SubTabItemView(@NonNull TabLayout tabLayout) {
        // The constructor changes the given layout's mode and indicator, so any earlier setting on
        // it is overwritten.
        this.tabLayout = tabLayout;

        // Tabs are laid out in scrollable mode.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // The selected tab indicator is disabled.
        tabLayout.setSelectedTabIndicator(null);
    }

    /**
     * Add each subitem in the list to the SubTabItem.
     *
     * @param cell the tab button
     * @param position the position of the table button
     */
    @Override
    public void addChild(@NonNull FLCell<FLCardData> cell, int position) {
        // Cells whose data is not TabButtonData get no tab. The id keeps the caller's position,
        // but listeners get getPosition(), the index in the layout. The two differ once a cell has
        // been skipped.
        if (cell.getData() instanceof TabButtonData) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(cell.getRootView());
            tab.setId(position);
            tabLayout.addTab(tab);
        }
    }

    /**
     * Select the current position tab.
     *
     * @param position the position
     */
    @Override
    public void setCurrentPosition(int position) {
        // A position out of range gives a null tab from getTabAt, and that null is passed on to
        // selectTab unchanged.
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tabLayout.selectTab(tab);
    }

    @Override
    public void setOnTabSelectedListener(@NonNull OnTabSelectedListener listener) {
        // Each call adds another wrapper, and earlier listeners stay registered, so repeated calls
        // deliver every event more than once.
        TabSelectedListenerImpl tabSelectedListener = new TabSelectedListenerImpl(listener);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    @NonNull
    @Override
    public ViewGroup getView() {
        return tabLayout;
    }

    @Override
    public void removeAllChild() {
        tabLayout.removeAllTabs();
    }

    @Override
    public void setPositionOffset(int position, float positionOffset, int positionOffsetPixels) {
        // This moves only the scroll and indicator, for example position 2 with offset 0.5 lands
        // halfway toward tab 3. It does not select a tab or update selected text. The pixel offset
        // is not passed on.
        tabLayout.setScrollPosition(position, positionOffset, false);
    }

    /**
     * Converts TabLayout tabs into plain positions for the page listener. Null tabs are dropped
     * without notifying.
     */
    private static class TabSelectedListenerImpl implements TabLayout.OnTabSelectedListener {
        private final OnTabSelectedListener listener;

        public TabSelectedListenerImpl(@NonNull OnTabSelectedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            if (tab == null) {
                return;
            }
            listener.onTabReSelected(tab.getPosition());
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab == null) {
                return;
            }
            listener.onTabSelected(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            if (tab == null) {
                return;
            }
            listener.onTabUnSelected(tab.getPosition());
        }
    }

}
