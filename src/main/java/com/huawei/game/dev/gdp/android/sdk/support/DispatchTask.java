package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * A unit of work handed to the {@link TaskDispatcher}.
 */
public interface DispatchTask {
    void run();
}
