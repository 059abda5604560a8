/*
 * Stand-in for the platform core service's package helper (com.huawei.hms.utils), not served: the states
 * an app package can be in.
 */
package com.huawei.hms.utils;

public class PackageManagerHelper {
    public enum PackageStates {
        ENABLED,
        DISABLED,
        NOT_INSTALLED
    }
}
