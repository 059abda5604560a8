package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Upload state of an image: 2 uploaded, 3 failed.
 */
public interface UploadCallback2 {
    void onUploadResult(int uploadState);
}
