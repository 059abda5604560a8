package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Result of a forum request that yields an id (reply, post, publish, vote delete). Callers and
 * implementers use several names for the same three outcomes; each name leads to the next, so an
 * implementer overrides the one it uses.
 */
public interface ForumResultCallback {
    void onSuccess(long id);

    /** The server answered with a non-success code. */
    default void onError(int rtnCode) {
        onFailure(rtnCode);
    }

    default void onFailure(int rtnCode) {
        onResponseError(rtnCode);
    }

    default void onResponseError(int rtnCode) {
        onFailed(rtnCode);
    }

    default void onFailed(int rtnCode) {
    }

    /** The request got no usable answer. */
    default void onFailure() {
        onError();
    }

    default void onError() {
    }

    /** The request task did not succeed. */
    default void onTaskFailed() {
        onComplete();
    }

    default void onComplete() {
    }
}
