package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Result of a sign-in. Callers report a failure through {@link #onFailed()} and a cancel through
 * {@link #onCancel()}; each passes along the other names implementers give the same outcome.
 */
public interface LoginCallback {
    void onSuccess();

    default void onFailed() {
        onFailure();
    }

    default void onFailure() {
    }

    default void onCancel() {
    }

    /**
     * The account sign-in was authorized; the forum sign-in may still follow.
     */
    default void onAuthorized() {
    }

    /** The user check before a card action failed: the player is not signed in to the forum. */
    default void onCheckFailed() {
    }

    default void onRetry() {
    }
}
