package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Result of deleting a topic, post or comment.
 */
public interface DeleteCallback {
    void onSuccess();

    void onFailure();
}
