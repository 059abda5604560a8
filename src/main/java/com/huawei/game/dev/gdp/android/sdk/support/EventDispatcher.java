/*
 * Process-wide event bus whose single instance the holder class creates on the first getInstance
 * call. notifyListeners calls onEvent synchronously on each listener in the inherited map, in map
 * order. An exception from one listener stops the listeners after it.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import java.util.Map;

public class EventDispatcher extends ListenerRegistry<EventDispatcher.EventListener> {
    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void notifyListeners(final Event event) {
        if (listeners != null && listeners.size() > 0) {
            for (Map.Entry<String, EventListener> listener : listeners.entrySet()) {
                listener.getValue().onEvent(event);
            }
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private static final class SingletonHolder {
        private static final EventDispatcher INSTANCE = new EventDispatcher();
    }
}
