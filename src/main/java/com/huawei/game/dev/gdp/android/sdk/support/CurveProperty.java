package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * How fast a curve runs (its time scale) and how close to its end value counts as settled.
 */
public final class CurveProperty {
    public static final CurveProperty DEFAULT = new CurveProperty(1f, 0.001f);

    final float timeScale;

    final float valueThreshold;

    public CurveProperty(float timeScale, float valueThreshold) {
        this.timeScale = timeScale;
        this.valueThreshold = valueThreshold;
    }
}
