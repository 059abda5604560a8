/*
 * Maps each card action type's string value to the handler for it. initialize fills the map and
 * findHandler reads it, so a lookup before initialize finds nothing.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import com.huawei.game.dev.gdp.android.sdk.forum.request.LikeReq;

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
        // Both like handlers are of one class and differ only by event type, key name and LikeReq
        // data type.
        register(new LikeClickHandler(EventType.CUSTOM_CLICK_LIKE_TOPIC_ON_PLATE_PAGE, "tid", LikeReq.DATA_TYPE_TOPIC));
        register(new LikeClickHandler(EventType.CUSTOM_CLICK_LIKE_TOPIC_ON_TOPIC_PAGE, "pid", LikeReq.DATA_TYPE_REPLY));
    }

    public static ActionHandler findHandler(String type) {
        // A null type returns null without a lookup, since ConcurrentHashMap rejects null keys.
        return type == null ? null : HANDLERS.get(type);
    }

    private static void register(ActionHandler handler) {
        // A later handler with the same type value replaces the earlier one.
        HANDLERS.put(handler.getActionType().getValue(), handler);
    }
}
