/* Stand-in for the maker's jmessage page-lifecycle source (FLayout.enableAutoManage publishes its events). */
package com.huawei.jmessage.sources;

public final class LifecycleSource {
    public static final String NAME = "PageLifecycle";

    private LifecycleSource() {
    }

    public static class LifecycleEvent {
        private final String lifecycleState;

        public LifecycleEvent(String lifecycleState) {
            this.lifecycleState = lifecycleState;
        }

        /** The name of the androidx Lifecycle.Event, such as "ON_RESUME". */
        public String getLifecycleState() {
            return lifecycleState;
        }
    }
}
