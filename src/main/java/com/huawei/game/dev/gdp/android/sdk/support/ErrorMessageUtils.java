package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;

import com.huawei.game.dev.gdp.android.sdk.R;

/**
 * Messages for forum server error codes. A scene's own message is the string
 * gdp_forum_{scene}_error_{code}; a code's general message is gdp_forum_base_error_{code}_toast.
 */
public final class ErrorMessageUtils {
    private ErrorMessageUtils() {
    }

    /**
     * The string id of the scene's message for the code ("reply", "comment", "post" or "edit"), or
     * the server error string when the scene has none.
     */
    public static int getErrorMessageId(String scene, int errorCode) {
        int resId = findString(AppContextHolder.getInstance().getContext(),
            "gdp_forum_" + scene + "_error_" + errorCode);
        return resId != 0 ? resId : R.string.gdp_forum_base_server_error_toast;
    }

    public static int getErrorResId(String scene, int errorCode) {
        return getErrorMessageId(scene, errorCode);
    }

    /**
     * Toasts the code's own message, or the fallback string when the code has none.
     */
    public static void showError(Context context, int errorCode, int fallbackResId) {
        int resId = findString(context, "gdp_forum_base_error_" + errorCode + "_toast");
        ToastHelper.showAsync(context.getString(resId != 0 ? resId : fallbackResId));
    }

    public static void showErrorToast(Context context, int errorCode, int fallbackResId) {
        showError(context, errorCode, fallbackResId);
    }

    private static int findString(Context context, String name) {
        return context == null ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
