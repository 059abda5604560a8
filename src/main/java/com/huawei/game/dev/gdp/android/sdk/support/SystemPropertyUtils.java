package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Reads the platform's system properties (android.os.SystemProperties, hidden from apps).
 */
public final class SystemPropertyUtils {
    private SystemPropertyUtils() {
    }

    /**
     * The property as a boolean, or the default when it is unset or can't be read.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        try {
            Object value = Class.forName("android.os.SystemProperties")
                .getMethod("getBoolean", String.class, boolean.class).invoke(null, key, defaultValue);
            return (Boolean) value;
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log2.debug("SystemPropertyUtils", "getBoolean failed: " + e);
            return defaultValue;
        }
    }
}
