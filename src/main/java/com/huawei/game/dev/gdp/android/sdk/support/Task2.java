package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * A unit of work handed to the {@link TaskDispatcher}.
 */
public interface Task2 {
    void run();
}
