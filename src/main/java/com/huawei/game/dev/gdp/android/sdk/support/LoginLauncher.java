package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Hook for a sign-in the user interrupted (the account sign-in was cancelled): the action that
 * asked for it is dropped, and the caller stays where it was.
 */
public final class LoginLauncher {
    private LoginLauncher() {
    }

    public static void launch(LoginCallback callback) {
        Log2.info("LoginLauncher", "sign-in interrupted, dropping " + callback.getClass().getName());
    }
}
