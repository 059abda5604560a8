package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * An event that EventDispatcher hands to its listeners.
 */
public class Event {
}
