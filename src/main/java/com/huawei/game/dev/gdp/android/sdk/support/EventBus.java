package com.huawei.game.dev.gdp.android.sdk.support;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.jmessage.api.EventQueue;

/**
 * The forum's event bus: the "mq" EventQueue of the "jmessage" component. Topics are
 * EventType values; payloads are JSON or plain strings. The callers name the queue five ways
 * (getEventQueue, getBus, getChannel, getEventSource, getQueue); all return the same queue.
 */
public final class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    private EventQueue eventQueue;

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /**
     * The queue is looked up on first use and again after release.
     */
    public synchronized EventQueue getEventQueue() {
        if (eventQueue == null) {
            eventQueue = ComponentRepository.getRepository().lookup("jmessage").create(EventQueue.class, "mq");
        }
        return eventQueue;
    }

    public EventQueue getBus() {
        return getEventQueue();
    }

    public EventQueue getChannel() {
        return getEventQueue();
    }

    public EventQueue getEventSource() {
        return getEventQueue();
    }

    public EventQueue getQueue() {
        return getEventQueue();
    }

    /**
     * Publishes to every subscriber of the topic.
     */
    public void post(String topic, Object payload) {
        getEventQueue().publish(topic, payload, null);
    }

    /**
     * Drops the held queue; subscriptions stay with the component's queue.
     */
    public synchronized void release() {
        eventQueue = null;
    }
}
