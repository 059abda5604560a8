package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.os.BatteryManager;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * Device state read by the video card, and the mute choice made per video key in this process.
 */
public final class SystemStatusUtil {
    private static final Map<String, Integer> VOLUME_STATUS = new HashMap<>();

    private SystemStatusUtil() {
    }

    public static boolean isAutoRotateOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /**
     * Battery level in percent.
     */
    public static int getBatteryLevel(Context context) {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return manager == null ? 0 : manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * 1 muted, 2 sound on, -1 nothing stored for the key.
     */
    public static synchronized int getVolumeStatus(String videoKey) {
        Integer status = VOLUME_STATUS.get(videoKey);
        return status == null ? -1 : status;
    }

    public static synchronized void setVolumeStatus(String videoKey, int status) {
        VOLUME_STATUS.put(videoKey, status);
    }

    /**
     * The display's rotation in degrees: 0, 90, 180 or 270.
     */
    public static int getRotation(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
    }

    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
