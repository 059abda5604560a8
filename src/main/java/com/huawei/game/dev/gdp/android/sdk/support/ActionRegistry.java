package com.huawei.game.dev.gdp.android.sdk.support;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The card action handlers, by action type.
 */
public final class ActionRegistry {
    private static final Map<String, ActionHandler> HANDLERS = new ConcurrentHashMap<>();

    private ActionRegistry() {
    }

    public static void initialize() {
        register(new OpenTopicHandler());
        register(new CardActionHandler());
    }

    public static ActionHandler findHandler(String type) {
        return type == null ? null : HANDLERS.get(type);
    }

    private static void register(ActionHandler handler) {
        HANDLERS.put(handler.getActionType().getValue(), handler);
    }
}
