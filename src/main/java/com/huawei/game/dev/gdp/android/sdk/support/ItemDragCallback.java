/*
 * Drives the moment's image grid reordering: a held image may move in four directions, swiping is
 * off, and each accepted move is passed to the adapter. Positions below the adapter's image count
 * are images; anything from that count on is the add tile.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the moment's images be reordered by a long-press drag. The add tile stays last.
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {
    private final UploadImageAdapter adapter;

    public ItemDragCallback(UploadImageAdapter adapter) {
        this.adapter = adapter;
    }

    private boolean isImage(RecyclerView.ViewHolder holder) {
        // With 3 images, positions 0 to 2 pass and the add tile at 3 fails; when dragging is
        // disabled every position fails.
        return adapter.isItemDragEnabled() && holder.getAdapterPosition() < adapter.getImageCount();
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // All four directions are allowed because the images are laid out as a grid.
        int dragFlags = isImage(viewHolder) ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START
            | ItemTouchHelper.END : 0;
        // The swipe flags are 0, so onSwiped has nothing to do.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
        @NonNull RecyclerView.ViewHolder target) {
        // Refusing the add tile as a target is what keeps it last.
        if (!isImage(target)) {
            return false;
        }
        adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
