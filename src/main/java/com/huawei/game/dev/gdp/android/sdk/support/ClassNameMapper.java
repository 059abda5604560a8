package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Maps the name of a vendor framework class to the name it has on this device's system.
 */
public final class ClassNameMapper {
    private static final String HUAWEI_PREFIX = "com.huawei.android.";

    private static final String HONOR_PREFIX = "com.hihonor.android.";

    private ClassNameMapper() {
    }

    public static String map(String className) {
        if (DeviceUtil.isHonor() && className.startsWith(HUAWEI_PREFIX)) {
            return HONOR_PREFIX + className.substring(HUAWEI_PREFIX.length());
        }
        return className;
    }
}
