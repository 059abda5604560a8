/*
 * Shows a dialog that explains why the listed permissions are needed. show builds the text from
 * the entries, using each title as a permission name to look up the system group label and each
 * subtitle as the reason. The dialog appears only when that text is non-empty, and dismiss closes
 * it only in that case.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.R;

import java.util.List;

public class PermissionDialogControl {

    private String message;

    private Activity activity;

    private List<CloseOptions> permissions;

    private LoadingDialog.Builder dialog;

    public PermissionDialogControl(Activity activity, List<CloseOptions> permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    /**
     * The permission is mapped to its group, and the group's localized label is returned. Any
     * failure, such as an unknown group, is logged and yields an empty label.
     */
    private String getPermissionLabel(Context context, String permission) {
        PackageManager packageManager = context.getPackageManager();
        try {
            String permissionGroup = PermissionGroupMapper.getPermissionGroup(permission);
            return packageManager.getPermissionGroupInfo(permissionGroup, 0).loadLabel(packageManager).toString();
        } catch (Exception e) {
            Log2.info("PermissionDialogControl", "getPermissionName: " + e.toString());
            return "";
        }
    }

    private void buildMessage() {
        message = null;
        if (permissions == null || permissions.isEmpty()) {
            return;
        }
        // A single entry shows only its subtitle, with no label lookup or notice formatting.
        if (permissions.size() == 1) {
            message = permissions.get(0).getSubtitle();
            return;
        }
        // With several entries, those with empty subtitles are skipped and the rest are formatted
        // and joined by the line separator. For example, three entries with one empty subtitle
        // give two lines.
        for (int i = 0; i < permissions.size(); i++) {
            if (!TextUtils.isEmpty(permissions.get(i).getSubtitle())) {
                if (TextUtils.isEmpty(message)) {
                    message = activity.getString(R.string.gdp_protocol_permissions_notice
                            , getPermissionLabel(activity, permissions.get(i).getTitle())
                            , permissions.get(i).getSubtitle());
                } else {
                    message += System.lineSeparator() + activity.getString(R.string.gdp_protocol_permissions_notice
                            , getPermissionLabel(activity, permissions.get(i).getTitle())
                            , permissions.get(i).getSubtitle());
                }
            }
        }
    }

    public void show() {
        if (activity == null) {
            return;
        }
        dialog = new LoadingDialog.Builder(activity);
        buildMessage();
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog == null || TextUtils.isEmpty(message)) {
            return;
        }
        dialog.dismiss();
        dialog = null;
    }
}
