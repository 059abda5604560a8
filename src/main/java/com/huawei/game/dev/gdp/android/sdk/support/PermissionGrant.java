package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * The answer for one permission: its grant result (PackageManager.PERMISSION_GRANTED or
 * PERMISSION_DENIED).
 */
public class PermissionGrant {
    private final String permission;

    private final int grantResult;

    public PermissionGrant(String permission, int grantResult) {
        this.permission = permission;
        this.grantResult = grantResult;
    }

    public String getPermission() {
        return permission;
    }

    public int getGrantResult() {
        return grantResult;
    }
}
