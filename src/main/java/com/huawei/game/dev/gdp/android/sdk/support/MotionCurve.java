/*
 * Samples a CurveModel at a time in milliseconds, scaled by the time scale, into frames of
 * position and opacity.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

public class MotionCurve extends CurveBase<MotionCurve> {
	@Override
	protected float getDuration() {
		return getEstimatedDuration();
	}

	public CurveFrame sample(float timeMs) {
		// For example, 500 ms at time scale 2 gives dt = 500 * 2 / 1000 = 1.0 seconds.
		float dt = timeMs * getTimeScale() / 1000f;
		float x = getModel().getX(dt);
		float y = getModel().getY(dt);
		float opacity = getModel().getOpacity(dt);
		return new CurveFrame(dt, x, y, opacity);
	}

	public MotionCurve(float controlX, float controlY) {
		super(CurveProperty.DEFAULT, new CurveModel(controlX, controlY));
		((CurveModel) getModel()).setValueThreshold(getValueThreshold());
	}
}
