/*
 * Records in the "Permission_First" preferences whether a permission has been asked for before.
 * checkPermission answers true until recordPermission stores false under that permission name. An
 * empty name or a null activity always counts as a first time.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.Activity;
import android.text.TextUtils;

public class PermissionHelper {
    public static boolean checkPermission(Activity activity, String permissionName) {
        if (TextUtils.isEmpty(permissionName) || activity == null) {
            return true;
        }
        return new BaseSharedPreferences(activity, "Permission_First").getBoolean(permissionName, true);
    }

    public static void recordPermission(Activity activity, String permissionName) {
        if (!TextUtils.isEmpty(permissionName) && activity != null) {
            new BaseSharedPreferences(activity, "Permission_First").putBoolean(permissionName, false);
        }
    }
}
