package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * The answer to one permission request: a grant result per permission and, for each denied one,
 * whether the user asked not to be asked again (the system no longer shows a rationale).
 */
public class PermissionResult {
    private int requestCode;

    private String[] permissions;

    private int[] grantResults;

    private boolean[] rationaleFlags;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public int[] getGrantResults() {
        return grantResults;
    }

    public void setGrantResults(int[] grantResults) {
        this.grantResults = grantResults;
    }

    public boolean[] getRationaleFlags() {
        return rationaleFlags;
    }

    public void setRationaleFlags(boolean[] rationaleFlags) {
        this.rationaleFlags = rationaleFlags;
    }
}
