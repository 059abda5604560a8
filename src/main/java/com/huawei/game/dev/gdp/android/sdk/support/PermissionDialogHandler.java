package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.Activity;

import java.util.List;

/**
 * Explains the permissions being asked for while the system's request is up.
 */
public interface PermissionDialogHandler {
    void showDialog(Activity activity, List<CloseOptions> items);

    void dismissDialog();
}
