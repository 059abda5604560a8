package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Where a sign-in that the user broke off ends: it is logged and the action that needed it is
 * dropped; the user starts it again.
 */
public final class InterruptHandler {
    private InterruptHandler() {
    }

    public static void handle(LoginCallback callback) {
        Log2.info("InterruptHandler", "sign-in interrupted, " + callback.getClass().getName() + " not run.");
    }
}
