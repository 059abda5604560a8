package com.huawei.game.dev.gdp.android.sdk.support;

import android.view.View;

/**
 * Fills a dialog's custom view once it is created.
 */
public interface ViewBinder {
    void bind(View view);
}
