/*
 * Reports the device's IM feature value, which is always -1; the passed context is ignored.
 */
package com.huawei.hms.support.api.open.im.util;

import android.content.Context;

/**
 * 设备特性
 */
public final class DeviceUtils {
    /** 未知设备特性: 设备未声明IM增强特性 */
    private static final int FEATURE_UNKNOWN = -1;

    private DeviceUtils() {
    }

    /**
     * 取设备的IM特性值; 本SDK支持的设备均未声明增强特性, 为-1
     */
    public static int getDeviceFeature(Context context) {
        return FEATURE_UNKNOWN;
    }
}
