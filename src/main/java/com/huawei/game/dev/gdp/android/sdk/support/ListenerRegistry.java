package com.huawei.game.dev.gdp.android.sdk.support;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Listeners kept by key; subclasses notify them.
 *
 * @param <L> listener type
 */
public abstract class ListenerRegistry<L> {
    protected final Map<String, L> listeners = new ConcurrentHashMap<>();
}
