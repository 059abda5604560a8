package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * The SDK's one dispatcher of background work, over a {@link DispatchQueue}.
 */
public enum TaskDispatcher {
    INSTANCE;

    private final DispatchQueue queue = new DispatchQueue("GdpSdk");

    public void dispatch(DispatchBlock block) {
        queue.dispatch(block);
    }

    public void dispatch(ExecutionMode mode, DispatchTask task) {
        queue.post(mode, task);
    }
}
