/*
 * Stand-in for the maker's jmessage event queue (not served by any registry): one queue per
 * process (Holder.QUEUE; the "jmessage" module of ComponentRepository hands out the same one).
 * A subscription has a name (an event name or a source such as "MessageChannel") and an optional
 * target; publish(name, payload, target) reaches the subscriptions of that name whose target is
 * the same object, or all of them when either target is null. Delivery is on the main thread.
 * A MessageChannelPayload arrives as a MessageChannelSource.Payload.
 */
package com.huawei.jmessage.api;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.huawei.jmessage.sources.MessageChannelSource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public interface EventQueue {
    int subscribe(String event, EventCallback callback);

    int subscribe(String source, Object target, EventCallback callback);

    void unsubscribe(int id);

    void publish(String source, Object payload, Object target);

    final class Holder {
        public static final EventQueue QUEUE = new Default();

        private Holder() {
        }
    }

    final class Default implements EventQueue {
        private static final class Subscription {
            final String name;
            final Object target;
            final EventCallback callback;

            Subscription(String name, Object target, EventCallback callback) {
                this.name = name;
                this.target = target;
                this.callback = callback;
            }
        }

        private final Map<Integer, Subscription> subscriptions = new ConcurrentHashMap<>();
        private final AtomicInteger nextId = new AtomicInteger(1);

        @Override
        public int subscribe(String event, EventCallback callback) {
            return subscribe(event, null, callback);
        }

        @Override
        public int subscribe(String source, Object target, EventCallback callback) {
            int id = nextId.getAndIncrement();
            subscriptions.put(id, new Subscription(source, target, callback));
            return id;
        }

        @Override
        public void unsubscribe(int id) {
            subscriptions.remove(id);
        }

        @Override
        public void publish(String source, Object payload, Object target) {
            Object delivered = payload instanceof MessageChannelPayload
                    ? new MessageChannelSource.Payload((MessageChannelPayload) payload) : payload;
            new Handler(Looper.getMainLooper()).post(() -> {
                for (Map.Entry<Integer, Subscription> entry : subscriptions.entrySet()) {
                    Subscription sub = entry.getValue();
                    if (!sub.name.equals(source)
                            || (target != null && sub.target != null && sub.target != target)) {
                        continue;
                    }
                    // Skips a subscription dropped by an earlier callback of this same publish.
                    if (subscriptions.get(entry.getKey()) != sub) {
                        continue;
                    }
                    try {
                        sub.callback.onMessage(new EventCallback.Message(delivered));
                    } catch (RemoteException e) {
                        android.util.Log.w("EventQueue", "callback failed: " + e);
                    }
                }
            });
        }
    }
}
