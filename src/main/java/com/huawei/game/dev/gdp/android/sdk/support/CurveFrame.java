package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * One sample of a curve: its scaled time and the position and opacity there.
 */
public final class CurveFrame {
    public final float time;

    public final float x;

    public final float y;

    public final float opacity;

    public CurveFrame(float time, float x, float y, float opacity) {
        this.time = time;
        this.x = x;
        this.y = y;
        this.opacity = opacity;
    }
}
