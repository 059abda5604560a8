package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * An orientation sensor listener that starts only while auto rotation is enabled.
 */
public abstract class OrientationListener extends OrientationEventListener {
    public OrientationListener(Context context, int rate) {
        super(context, rate);
    }

    @Override
    public void enable() {
        if (isAutoRotateEnabled()) {
            super.enable();
        }
    }

    public boolean isAutoRotateEnabled() {
        return true;
    }
}
