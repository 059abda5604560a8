/*
 * Contract for a strip of tab buttons: cells are added at positions, the current position and
 * scroll offsets are pushed in, and select, unselect and reselect events go out through the
 * listener. getView gives the ViewGroup to place in the layout.
 */
package com.huawei.page.tabitem;

import android.view.ViewGroup;

import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;

/**
 * The view that shows the tab buttons of a TabItem.
 */
public interface TabItemView {
    interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabUnSelected(int position);

        void onTabReSelected(int position);
    }

    void addChild(FLCell<FLCardData> cell, int position);

    void setCurrentPosition(int position);

    void setPositionOffset(int position, float positionOffset, int positionOffsetPixels);

    void setOnTabSelectedListener(OnTabSelectedListener listener);

    ViewGroup getView();

    void removeAllChild();
}
