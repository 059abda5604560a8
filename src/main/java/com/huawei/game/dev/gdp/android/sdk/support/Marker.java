/*
 * Declares an empty generic interface with no methods.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

public interface Marker<T> {

}
