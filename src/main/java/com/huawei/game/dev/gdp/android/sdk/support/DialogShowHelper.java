/*
 * Shows a platform DialogFragment on an activity through that activity's own fragment manager,
 * under the given tag.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.Activity;
import android.app.DialogFragment;

public final class DialogShowHelper {
    private DialogShowHelper() {
    }

    public static void show(DialogFragment fragment, Activity activity, String tag) {
        fragment.show(activity.getFragmentManager(), tag);
    }
}
