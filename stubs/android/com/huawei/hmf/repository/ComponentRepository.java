/*
 * Stand-in for the maker's component repository (com.huawei.hmf.repository): modules looked up
 * by name create their services by interface. The only module the project uses is "jmessage",
 * whose EventQueue is the one process-wide queue.
 */
package com.huawei.hmf.repository;

import com.huawei.jmessage.api.EventQueue;

public final class ComponentRepository {
    public interface Module {
        <T> T create(Class<T> cls, String alias);
    }

    private static final ComponentRepository INSTANCE = new ComponentRepository();

    private static final Module JMESSAGE = new Module() {
        @Override
        public <T> T create(Class<T> cls, String alias) {
            return cls == EventQueue.class ? cls.cast(EventQueue.Holder.QUEUE) : null;
        }
    };

    private ComponentRepository() {
    }

    public static ComponentRepository getRepository() {
        return INSTANCE;
    }

    /** The module of that name, or null when there is none. */
    public Module lookup(String name) {
        return "jmessage".equals(name) ? JMESSAGE : null;
    }
}
