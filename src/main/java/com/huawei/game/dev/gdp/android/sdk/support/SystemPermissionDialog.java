/*
 * Keeps one PermissionDialogControl reference: showDialog builds and shows a new control for the
 * activity and options, and dismissDialog closes it.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.Activity;

import java.util.List;

/**
 * Shows the explanation through {@link PermissionDialogControl}.
 */
public class SystemPermissionDialog implements PermissionDialogHandler {
    private PermissionDialogControl control;

    @Override
    public void showDialog(Activity activity, List<CloseOptions> items) {
        control = new PermissionDialogControl(activity, items);
        control.show();
    }

    @Override
    public void dismissDialog() {
        if (control != null) {
            control.dismiss();
            // Cleared so that a second dismissDialog call does nothing.
            control = null;
        }
    }
}
