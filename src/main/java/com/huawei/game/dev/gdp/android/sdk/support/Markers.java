/*
 * Declares an empty final class with no members or behavior.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

public final class Markers {}
