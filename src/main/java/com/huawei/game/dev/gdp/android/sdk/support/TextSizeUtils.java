/*
 * Shrinks widget text when the system font scale is at least 3.2, and reports whether that scale
 * reaches 1.75, 2.0 or 3.2. Each answer is cached in a static map under its key as "true" or
 * "false". The first check with a non-null context registers a listener on the application
 * context, and its configuration callback clears the map so that later checks recompute against
 * the new scale. The applyTextSize overloads change nothing unless isHugeLevel3 holds.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.HashMap;

public class TextSizeUtils {
    private static final String FONT_SCALE_AGE_ADAPTER_MODE = "font_scale_age_adapter_mode";

    private static final String FONT_SCALE_HUGE_LEVEL_2 = "font_scale_huge_level_2";

    private static final String FONT_SCALE_HUGE_LEVEL_3 = "font_scale_huge_level_3";

    private static final String TAG = "HwConfigurationUtils";

    // Define string for key and string for value
    private static final HashMap<String, String> cache = new HashMap<>();

    private static ConfigChangeListener callbacks = null;

    public static void applyTextSize(Context context, EditText editText, float textSize) {
        if (context != null && editText != null) {
            if (isHugeLevel3(context)) {
                // Unit 0 is pixels; the size is scaled by 2/3.2, so 32 becomes 20.
                editText.setTextSize(0, textSize / 3.2F * 2.0F);
            }
        }
    }

    private static float fontScale(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    private static void clearCache() {
        cache.clear();
    }

    private static boolean computeAndCache(Context context, String key, float scale) {
        boolean result;

        // compare
        if (Float.compare(fontScale(context), scale) >= 0) {
            result = true;
        } else {
            result = false;
        }
        // put cache
        cache.put(key, String.valueOf(result));
        return result;
    }

    public static void applyTextSize(Context context, TextView textView, float textSize) {
        if (context != null && textView != null) {
            if (isHugeLevel3(context)) {
                textView.setTextSize(0, textSize / 3.2F * 2.0F);
            }
        }
    }

    public static void applyTextSize(Context context, ToggleButton toggleButton, float textSize) {
        if (context != null && toggleButton != null) {
            if (isHugeLevel3(context)) {
                toggleButton.setTextSize(0, textSize / 3.2F * 2.0F);
            }
        }
    }

    public static void applyTextSize(Context context, HwButton button, float textSize) {
        // Unlike the other overloads, this one also rejects a NaN size.
        if (context == null || button == null || Float.isNaN(textSize)) {
            Log2.debug(TAG, "the context or button is null, or the textSize is NaN");
            return;
        }
        if (isHugeLevel3(context)) {
            // Define int for minimum text size
            int minimumTextSize;

            // Define int for step granularity
            int stepGranularity;
            // 0.625 equals 2/3.2, the ratio the other overloads use; the minimum is truncated,
            // e.g. a 25 px dimension gives 15.
            minimumTextSize = (int) (context.getResources().getDimensionPixelSize(R.dimen.hwbutton_auto_size_min_text_size) * 0.625F);
            stepGranularity = context.getResources().getDimensionPixelSize(R.dimen.hwbutton_auto_size_step_granularity);
            button.a(0, textSize * 0.625F);
            button.a(minimumTextSize, stepGranularity, 0);
        }
    }

    private static boolean checkScale(Context context, String key, float scale) {
        boolean isScaleGe = false;

        if (context == null) {
            return isScaleGe;
        }

        // register listener with ConfigChangeListener
        if (callbacks == null) {
            // Kept in a static field, so registration happens only once even when checks use
            // different contexts.
            callbacks = new ConfigChangeListener();
            context.getApplicationContext().registerComponentCallbacks(callbacks);
        }

        // A missing or empty entry falls through to computeAndCache, which stores the result for
        // the next call.
        if (cache.containsKey(key) && !TextUtils.isEmpty(cache.get(key))) {
            try {
                isScaleGe = Boolean.parseBoolean(cache.get(key));
            } catch (Exception e) {
                // save exception log
                Log2.debug(TAG, "parseBoolean exception.");
            }
        } else {
            isScaleGe = computeAndCache(context, key, scale);
        }

        return isScaleGe;
    }

    static void reset() {
        clearCache();
    }

    public static boolean isAgeAdapterMode(Context context) {
        return checkScale(context, FONT_SCALE_AGE_ADAPTER_MODE, 1.75F);
    }

    public static boolean isHugeLevel2(Context context) {
        return checkScale(context, FONT_SCALE_HUGE_LEVEL_2, 2.0F);
    }

    public static boolean isHugeLevel3(Context context) {
        return checkScale(context, FONT_SCALE_HUGE_LEVEL_3, 3.2F);
    }

    private static class ConfigChangeListener implements ComponentCallbacks {
        @Override
        public void onConfigurationChanged(@NonNull Configuration configuration) {
            // Clearing the cache makes the next isAgeAdapterMode, isHugeLevel2 or isHugeLevel3
            // call read the new font scale.
            reset();
        }

        @Override
        public void onLowMemory() {
        }
    }
}
