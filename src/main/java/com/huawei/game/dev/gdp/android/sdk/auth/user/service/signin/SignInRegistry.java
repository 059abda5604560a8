package com.huawei.game.dev.gdp.android.sdk.auth.user.service.signin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The sign-in service each screen registers for itself.
 */
public final class SignInRegistry {
    private static final Map<Class, SignInService> SERVICES = new ConcurrentHashMap<>();

    private SignInRegistry() {
    }

    public static void register(Class activityClass, SignInService service) {
        SERVICES.put(activityClass, service);
    }

    public static SignInService find(Class activityClass) {
        return SERVICES.get(activityClass);
    }
}
