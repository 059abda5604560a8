package com.huawei.game.dev.gdp.android.sdk.support;

import android.view.View;

/**
 * Selection events: a text field's selection or context-menu choice, or an album picked in the
 * media picker. Each implementer overrides the events it takes.
 */
public interface SelectionListener {
    default void onSelectionChanged(View view, int selStart, int selEnd) {
    }

    default void onContextMenuItemClicked(int itemId) {
    }

    default void onGroupClick(String groupName) {
    }
}
