/*
 * Exposes a color as separate red, green and blue integer components.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

public interface ColorChannels {
	public int getRed();

	public int getGreen();

	public int getBlue();
}
