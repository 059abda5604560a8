/*
 * Wraps one float that callers read and overwrite through getValue and setValue, starting from the
 * constructor's argument.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

public final class MutableFloat {
    private float value = 0.0F;

    public MutableFloat(float value) {
        setValue(value);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
