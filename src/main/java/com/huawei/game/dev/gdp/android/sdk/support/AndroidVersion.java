package com.huawei.game.dev.gdp.android.sdk.support;

import android.os.Build;

/**
 * Version facts of the device: the Android SDK level and the vendor system's version.
 */
public final class AndroidVersion {
    private static final AndroidVersion INSTANCE = new AndroidVersion();

    private AndroidVersion() {
    }

    public static AndroidVersion getInstance() {
        return INSTANCE;
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The vendor system's API level, 0 on a device without one.
     */
    public int getSystemVersion() {
        try {
            Object level = Class.forName("android.os.SystemProperties").getMethod("getInt", String.class,
                int.class).invoke(null, "ro.build.hw_emui_api_level", 0);
            return (Integer) level;
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    /**
     * The context to inflate the media picker with. The vendor system's theme overlay is not
     * available here, so the context is used as it is.
     */
    public static android.content.Context wrapContext(android.content.Context context) {
        return context;
    }
}
