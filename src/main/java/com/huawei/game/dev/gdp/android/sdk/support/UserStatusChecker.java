package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Checks, before a card action, that the player is signed in to the forum.
 */
public final class UserStatusChecker {
    private UserStatusChecker() {
    }

    public static void checkUser(LoginCallback callback) {
        if (PgsMomentCache.getInstance().isAccountReady()) {
            callback.onSuccess();
        } else {
            callback.onCheckFailed();
        }
    }
}
