package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Upload state of an image: 2 uploaded, 3 failed.
 */
public interface UploadStateCallback {
    void onUploadResult(int uploadState);
}
