/*
 * Spaces the cards of a staggered two-column grid: a gap below each card and half a gap on each
 * column's inner side, so cards side by side end up one gap apart.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.service.list;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huawei.game.dev.gdp.android.sdk.R;

/**
 * Spacing of the two-column topic grid: a gap between the columns and below each card.
 */
public class StaggeredGridItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
        @NonNull RecyclerView.State state) {
        int space = parent.getResources().getDimensionPixelSize(R.dimen.gdp_forum_grid_item_space);
        // Views outside a staggered grid get only the bottom gap.
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            outRect.set(0, 0, 0, space);
            return;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // A full-span card counts as both start and end, so it gets no side insets; with a 16 px
        // gap, column 0 gets a right inset of 8 and column 1 a left inset of 8.
        boolean isStart = params.isFullSpan() || params.getSpanIndex() == 0;
        boolean isEnd = params.isFullSpan() || params.getSpanIndex() != 0;
        outRect.set(isStart ? 0 : space / 2, 0, isEnd ? 0 : space / 2, space);
    }
}
