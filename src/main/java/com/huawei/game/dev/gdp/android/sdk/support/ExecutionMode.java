/*
 * The two ways a dispatched block can be run.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

public enum ExecutionMode {
    SERIAL,
    CONCURRENT
}
