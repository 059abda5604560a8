/*
 * Process-wide map from generated long ids to objects, so an object can be referred to by a number
 * and fetched or dropped later.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.util.LongSparseArray;

import java.util.concurrent.atomic.AtomicLong;

public class ObjectRegistry {
    private final LongSparseArray<Object> objects = new LongSparseArray();

    /**
     * A null object is rejected with a NullPointerException before anything is stored.
     */
    private long store(long id, Object object) {
        if (object == null) {
            throw new NullPointerException("object must not be null.");
        } else {
            this.objects.put(id, object);
            return id;
        }
    }

    public long register(Object object) {
        // Ids start at 1 and increase atomically, so no two calls get the same id; an id is still
        // used up when the object is null.
        return this.store(this.nextId.incrementAndGet(), object);
    }

    public static ObjectRegistry getInstance() {
        return ObjectRegistry.SingletonHolder.instance;
    }

    /**
     * The cast is unchecked; an unknown or removed id gives null.
     */
    public <T> T get(long id) {
        return (T) this.objects.get(id);
    }

    public void remove(long id) {
        this.objects.remove(id);
    }

    private ObjectRegistry() {
    }

    private final AtomicLong nextId = new AtomicLong(0L);

    private static final class SingletonHolder {
        private static final ObjectRegistry instance = new ObjectRegistry();
    }
}
