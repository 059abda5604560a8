package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Events of the media picker's grid.
 */
public interface OnGroupClickListener {
    void onSelectionChanged(int selectedCount);

    void onAlbumClick();

    void onItemSelected();

    void onItemClick(int position);
}
