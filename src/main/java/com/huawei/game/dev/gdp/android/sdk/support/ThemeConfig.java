package com.huawei.game.dev.gdp.android.sdk.support;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StyleRes;

import java.util.Map;

/**
 *  Define common attributes of UI controls.
 */
public abstract class ThemeConfig {

    /**
     * style res id
     *
     * @return Return Current Style Id
     */
    @StyleRes
    public int getStyleRes() {
        // Every getter returns 0 or null by default, meaning nothing is set; subclasses override
        // only what they define.
        return 0;
    }

    /**
     * color res id
     *
     * @return Return the color resource id.
     */
    @ColorRes
    public int getColorRes() {
        return 0;
    }

    /**
     * drawable res id
     *
     * @return Return the drawable resource id.
     */
    @DrawableRes
    public int getDrawableRes() {
        return 0;
    }

    /**
     * Return the replacement list
     * @return map
     */
    public Map<Integer, Integer> getColorMap() {
        // null means there are no color replacements.
        return null;
    }

}
