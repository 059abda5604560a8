package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Receives the loaded image resource, or null when the load failed.
 */
public interface CacheStrategy {
    void onResult(Object resource);
}
