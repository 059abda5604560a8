/*
 * Offers a static register hook that accepts a LoginCallback; its body holds no statements.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

public final class LoginCallbackRegistry {
    public static void register(LoginCallback callback) {
    }
}
