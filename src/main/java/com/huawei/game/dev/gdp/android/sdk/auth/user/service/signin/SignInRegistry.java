package com.huawei.game.dev.gdp.android.sdk.auth.user.service.signin;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The sign-in service each screen registers for itself, while the screen lives: a screen class
 * finds the service of its latest screen not yet destroyed.
 */
public final class SignInRegistry {
    private static final Map<Class, List<SignInService>> SERVICES = new ConcurrentHashMap<>();

    private SignInRegistry() {
    }

    public static void register(Class activityClass, SignInService service) {
        SERVICES.computeIfAbsent(activityClass, key -> new CopyOnWriteArrayList<>()).add(service);
    }

    /**
     * Called when the service's screen is destroyed.
     */
    public static void unregister(SignInService service) {
        for (List<SignInService> services : SERVICES.values()) {
            services.remove(service);
        }
    }

    public static SignInService find(Class activityClass) {
        List<SignInService> services = SERVICES.get(activityClass);
        SignInService[] live = services == null ? new SignInService[0] : services.toArray(new SignInService[0]);
        return live.length == 0 ? null : live[live.length - 1];
    }
}
