package com.huawei.game.dev.gdp.android.sdk.support;

import com.huawei.game.dev.gdp.android.sdk.forum.response.TopicProfile;

/**
 * Result of a topic profile lookup. onSuccess leads to onResult and onFailure to onFailed, so an
 * implementer overrides the name it uses.
 */
public interface TopicProfileCallback {
    default void onSuccess(TopicProfile topicProfile) {
        onResult(topicProfile);
    }

    default void onResult(TopicProfile topicProfile) {
    }

    /** The server answered with a non-success code. */
    default void onError(String rtnCode) {
        onFailure();
    }

    default void onFailure() {
        onFailed();
    }

    default void onFailed() {
    }
}
