/*
 * Receives an image load's outcome: failure, or the loaded resource.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

public interface ImageLoadCallback {
    void onFailed();

    void onReady(Object resource);
}
