/*
 * A thin wrapper over one RecyclerView's layout manager. Visible positions come from
 * LayoutManagerHelper, while item count, scrolling and orientation go to the manager directly.
 */
package com.huawei.page;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huawei.flexiblelayout.adapter.LayoutManagerHelper;

public class RecyclerViewHelper {

    private RecyclerView recyclerView;

    public RecyclerViewHelper(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public int getFirstVisiblePosition() {
        return LayoutManagerHelper.findFirstVisibleItemPosition(recyclerView);
    }

    public int getItemCount() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Returns 0 when no layout manager is set instead of failing.
        return layoutManager == null ? 0 : layoutManager.getItemCount();
    }

    /**
     * Acts only on LinearLayoutManager, including its GridLayoutManager subclass, and on
     * StaggeredGridLayoutManager; with any other manager, or none, the call does nothing. For
     * example, nextPos 5 with extraOffset 20 in a vertical list places item 5 with its top 20
     * pixels below the list's start edge.
     */
    public void scrollToPosition(int nextPos, int extraOffset) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(nextPos, extraOffset);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager)
                    .scrollToPositionWithOffset(nextPos, extraOffset);
        }
    }

    /**
     * Follows the same manager restriction as scrollToPosition; with any other manager, or none,
     * the orientation is left unchanged.
     */
    public void setOrientation(int orientation) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).setOrientation(orientation);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).setOrientation(orientation);
        }
    }

    public int getLastVisiblePosition() {
        return LayoutManagerHelper.findLastVisibleItemPosition(recyclerView);
    }
}
