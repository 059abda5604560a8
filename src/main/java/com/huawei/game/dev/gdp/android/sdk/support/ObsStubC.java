/*
 * Declares a final class with no fields, constructors or methods.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

public final class ObsStubC {
}
