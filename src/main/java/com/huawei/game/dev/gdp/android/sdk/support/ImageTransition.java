package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * The kind of picture to load.
 */
public enum ImageTransition {
    PIC_TYPE_GIF,
    PIC_TYPE_IMG
}
