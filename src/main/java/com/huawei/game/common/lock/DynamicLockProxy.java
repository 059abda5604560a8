package com.huawei.game.common.lock;

import com.huawei.game.common.lock.annotation.Sync;
import com.huawei.game.common.lock.annotation.SyncCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Wraps an object in a proxy of its interfaces; methods marked Sync or SyncCallback on the
 * interface run under one shared lock, so calls and their callbacks do not interleave.
 */
public class DynamicLockProxy {
    private static final ReentrantLock LOCK = new ReentrantLock();

    @SuppressWarnings("unchecked")
    public static <T> T getLockProxy(T target) {
        return (T) Proxy.newProxyInstance(target.getClass().getClassLoader(), target.getClass().getInterfaces(),
            (proxy, method, args) -> {
                boolean locked = method.isAnnotationPresent(Sync.class)
                    || method.isAnnotationPresent(SyncCallback.class);
                if (locked) {
                    LOCK.lock();
                }
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                } finally {
                    if (locked) {
                        LOCK.unlock();
                    }
                }
            });
    }
}
