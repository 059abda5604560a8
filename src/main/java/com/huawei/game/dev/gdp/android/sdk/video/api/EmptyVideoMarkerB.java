/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.huawei.game.dev.gdp.android.sdk.video.api;

public final class EmptyVideoMarkerB {
}
