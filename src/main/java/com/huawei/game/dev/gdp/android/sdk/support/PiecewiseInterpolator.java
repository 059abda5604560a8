/*
 * Maps animation progress through evenly spaced sample values, with linear interpolation between
 * neighbours; inputs at or past the ends return exactly 0 or 1. Example: values {0, 0.8, 1} give
 * step 0.5, and input 0.25 gives i 0, local progress 0.5 and result 0.4.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

abstract class PiecewiseInterpolator implements Interpolator {
    private final float step;

    private final float[] values;

    PiecewiseInterpolator(@NonNull float[] v) {
        this.values = v;

        if (v.length > 1) {
            this.step = 1.0f / (v.length - 1);
        } else {
            this.step = 0.0f;
        }
    }

    @Override
    public float getInterpolation(float input) {
        if (Float.compare(input, 1.0f) >= 0) {
            return 1.0f;
        }
        if (Float.compare(input, 0.0f) <= 0) {
            return 0.0f;
        }
        if (values.length <= 1) {
            return values.length > 0 ? values[0] : 0.0f;
        }

        int i = (int) ((values.length - 1) * input);
        // Clamps i so that values[i + 1] stays in range as the input nears 1.
        i = i >= values.length - 2 ? values.length - 2 : i;
        float localProgness = 0f;
        if (Float.compare(step, 0f) != 0) {
            localProgness = (input - i * step) / step;
        }

        float start = values[i];
        return start + (values[i + 1] - start) * localProgness;
    }
}
