package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * A permission to ask for, with the text that goes with it and whether it is ticked.
 */
public class PermissionInfo {
    private final String permission;

    private final String content;

    private final boolean checked;

    public PermissionInfo(String permission, String content, boolean checked) {
        this.permission = permission;
        this.content = content;
        this.checked = checked;
    }

    public String getPermission() {
        return permission;
    }

    public String getContent() {
        return content;
    }

    public boolean isChecked() {
        return checked;
    }
}
