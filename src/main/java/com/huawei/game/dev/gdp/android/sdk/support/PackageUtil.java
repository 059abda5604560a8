/*
 * Tells whether a package is installed by asking the PackageManager for its info: a
 * NameNotFoundException means it is not, and any other exception propagates.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageUtil {
    private PackageUtil() {
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
