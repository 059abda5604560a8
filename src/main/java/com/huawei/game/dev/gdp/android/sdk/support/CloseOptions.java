/*
 * Plain holder of a tab's display values (title, subtitle, content and a checked flag) plus an
 * optional custom guide message and a permission name. It does no checking of its own, and every
 * field starts null except checked, which starts false.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * 页签中的参数
 * <p>
 */
public class CloseOptions {
    private String title;

    private String content;

    private String subtitle;

    private boolean checked = false;

    public String getContent() {
        return content;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Guide text that replaces the generated one; the permission whose group label the generated
     * text names.
     */
    private String customMessage;

    /**
     * Stored exactly as given; nothing here checks that it names a real permission or that a group
     * label exists for it.
     */
    private String permissionName;

    public String getCustomMessage() {
        return customMessage;
    }

    public void setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }
}
