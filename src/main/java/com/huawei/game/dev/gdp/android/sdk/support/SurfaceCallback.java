package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Told when a render view's surface can first be drawn into.
 */
public interface SurfaceCallback {
    void onSurfaceReady();
}
