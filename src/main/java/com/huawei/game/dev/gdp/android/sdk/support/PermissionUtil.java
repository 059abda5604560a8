package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules of the permission request flow: which items are asked for again, and the status of an
 * answer (STATUS_DENIED for a refusal).
 */
public final class PermissionUtil {
    public static final int STATUS_GRANTED = 0;

    public static final int STATUS_DENIED = 3;

    private PermissionUtil() {
    }

    /**
     * The items the SDK needs (checked ones); the others are not asked for again.
     */
    public static List<CloseOptions> filterPermissionItems(List<CloseOptions> items) {
        List<CloseOptions> needed = new ArrayList<>();
        for (CloseOptions item : items) {
            if (item.isChecked()) {
                needed.add(item);
            }
        }
        return needed;
    }

    /**
     * The SDK has no switch for the explanation dialog, so it is never disabled.
     */
    public static boolean isDialogDisabled() {
        return false;
    }

    public static int getPermissionStatus(PermissionGrant result) {
        return result.getGrantResult() == PackageManager.PERMISSION_GRANTED ? STATUS_GRANTED : STATUS_DENIED;
    }
}
