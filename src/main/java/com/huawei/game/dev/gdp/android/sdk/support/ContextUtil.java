package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.Activity;
import android.content.Context;

/**
 * Context lookups by the names the image and card code use; the Activity is found by
 * DialogUtil.getActivity.
 */
public final class ContextUtil {
    private ContextUtil() {
    }

    /**
     * The Activity behind the context, or null when there is none.
     */
    public static Context getActivityContext(Context context) {
        return DialogUtil.getActivity(context);
    }

    /**
     * The Activity as a context, or null for none.
     */
    public static Context fromActivity(Activity activity) {
        return DialogUtil.getActivity(activity);
    }
}
