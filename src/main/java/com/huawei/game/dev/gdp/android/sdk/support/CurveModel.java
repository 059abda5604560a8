package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * A quadratic Bezier path from (0, 0) to (1, 1) bent towards one control point; t runs from 0 to
 * 1 and is clamped outside. Opacity follows t.
 */
public class CurveModel {
    private final float controlX;

    private final float controlY;

    private float valueThreshold;

    public CurveModel(float controlX, float controlY) {
        this.controlX = controlX;
        this.controlY = controlY;
    }

    public void setValueThreshold(float valueThreshold) {
        this.valueThreshold = valueThreshold;
    }

    public float getX(float t) {
        return bezier(controlX, t);
    }

    public float getY(float t) {
        return bezier(controlY, t);
    }

    public float getOpacity(float t) {
        return clamp(t);
    }

    /**
     * The first t, in steps of 0.001, at which y is within the value threshold of its end.
     */
    float getSettleTime() {
        for (int step = 0; step < 1000; step++) {
            if (1f - getY(step / 1000f) <= valueThreshold) {
                return step / 1000f;
            }
        }
        return 1f;
    }

    private static float bezier(float control, float t) {
        float c = clamp(t);
        return 2 * c * (1 - c) * control + c * c;
    }

    private static float clamp(float t) {
        return Math.max(0f, Math.min(1f, t));
    }
}
