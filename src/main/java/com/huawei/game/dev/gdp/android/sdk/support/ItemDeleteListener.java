package com.huawei.game.dev.gdp.android.sdk.support;

import android.view.View;

/**
 * Asked to remove an item view of the editor.
 */
public interface ItemDeleteListener {
    void onItemDelete(View view);
}
