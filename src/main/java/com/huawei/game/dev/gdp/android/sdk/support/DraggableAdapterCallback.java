package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * An adapter whose items can be reordered by dragging.
 */
public interface DraggableAdapterCallback {
    boolean isItemDragEnabled();

    void onItemMove(int fromPosition, int toPosition);
}
