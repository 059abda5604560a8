package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * A motion curve: a model sampled over time, run at the property's time scale.
 *
 * @param <T> the concrete curve type
 */
public abstract class CurveBase<T extends CurveBase<T>> {
    private final CurveProperty property;

    private final CurveModel model;

    protected CurveBase(CurveProperty property, CurveModel model) {
        this.property = property;
        this.model = model;
    }

    protected abstract float getDuration();

    /**
     * Milliseconds until the model settles, at the time scale.
     */
    public float getEstimatedDuration() {
        return model.getSettleTime() * 1000f / getTimeScale();
    }

    public float getTimeScale() {
        return property.timeScale;
    }

    public float getValueThreshold() {
        return property.valueThreshold;
    }

    public CurveModel getModel() {
        return model;
    }
}
