/*
 * Static helpers for building and styling alert dialogs and for finding the Activity behind a
 * Context. Every styling method reads its ThemeConfig from DialogConfigFactory.create(), so the
 * theme, button color, button background and text-to-color map all come from one place. Button
 * styling only touches buttons that already exist, so applyDialogButtonStyle should run after the
 * dialog is shown. getActivity unwraps context wrappers and is also used by isActivityFinished and
 * ViewVisibilityUtil.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.huawei.game.dev.gdp.android.sdk.R;

import java.util.List;
import java.util.Map;

public final class DialogUtil {
    /**
     * Starts from the gdp_dialog_padding dimension. On API 22 and above it replaces that with the
     * theme's dialogPreferredPadding, converted to pixels with the default display's metrics. A
     * null display keeps the resource value. Any exception, including a missing window service, is
     * only logged, so a pixel value is always returned.
     */
    public static int getDialogPadding(@NonNull Activity activity) {
        int padding = activity.getResources().getDimensionPixelOffset(R.dimen.gdp_dialog_padding);
        try {
            if (Build.VERSION.SDK_INT >= 22) {
                TypedValue typedValue = new TypedValue();
                DisplayMetrics display = new DisplayMetrics();
                activity.getTheme()
                    .resolveAttribute(android.R.attr.dialogPreferredPadding, typedValue, true);
                Display defaultDisplay =
                    ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay();
                if (defaultDisplay != null) {
                    defaultDisplay.getMetrics(display);
                    padding = TypedValue
                        .complexToDimensionPixelSize(typedValue.data, display);
                }
            }
        } catch (Exception e) {
            Log2.debug("DialogUtil", e.toString());
        }
        return padding;
    }

    /**
     * Picks the theme by priority. A non-zero ThemeConfig style wins. Next, the context's own
     * theme is used when AndroidVersion reports a system version above 0 or the SDK is 33 or
     * later. Otherwise night mode picks the dark device-default theme, but only from Android Q.
     * Example: API 30 in night mode with no style and system version 0 gets
     * Theme_DeviceDefault_Dialog_Alert, while the same settings on API 28 get the light theme.
     */
    public static AlertDialog.Builder createDialogBuilder(Context context) {
        ThemeConfig config = DialogConfigFactory.create();
        if (config.getStyleRes() != 0) {
            return new AlertDialog.Builder(context, config.getStyleRes());
        } else if (AndroidVersion.getInstance().getSystemVersion() > 0
            || AndroidVersion.getInstance().getSdkVersion() >= 33) {
            return new AlertDialog.Builder(context);
        } else if ((context.getResources().getConfiguration().uiMode
            & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog_Alert);
        } else {
            return new AlertDialog.Builder(context,
                android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        }
    }

    /**
     * Follows getBaseContext down the ContextWrapper chain until it reaches an Activity. It
     * returns null when the chain ends at a context that is not a wrapper, as for an application
     * context. It also returns null for a null context, because instanceof is false for null.
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * A resource id of 0 means that part of the style is left at the dialog default.
     */
    private static void applyButtonStyle(Context context, Button button) {
        ThemeConfig config = DialogConfigFactory.create();
        if (config.getColorRes() != 0) {
            button.setTextColor(context.getResources().getColor(config.getColorRes()));
        }
        if (config.getDrawableRes() != 0) {
            button.setBackgroundResource(config.getDrawableRes());
        }
    }

    /**
     * Hides the status and navigation bars and lets the layout extend under them; with
     * IMMERSIVE_STICKY a swipe brings the bars back only briefly.
     */
    public static void hideSystemUi(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        dialog.getWindow()
            .getDecorView()
            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * True only when the first running task has exactly one activity and its top activity has this
     * activity's class name. A missing top activity compares as an empty string. Null input, an
     * empty task list and a SecurityException all give false; the null and exception cases are
     * logged.
     */
    @SuppressLint("NewApi")
    public static boolean isSingleInTask(Activity activity) {
        String message;
        if (activity == null) {
            message = "isSingleInTask, activity is null";
            Log2.debug("DialogUtil", message);
            return false;
        }
        ActivityManager activityManager =
            (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(1);
            if (appProcesses == null || appProcesses.isEmpty()) {
                return false;
            }
            ActivityManager.RunningTaskInfo top = appProcesses.get(0);
            if (top.numActivities != 1) {
                return false;
            }
            String topClassName = top.topActivity != null ? top.topActivity.getClassName() : "";
            String currentClassName = activity.getClass().getName();
            return currentClassName.equals(topClassName);
        } catch (SecurityException e) {
            message = "SecurityException " + e.toString();
        }
        Log2.debug("DialogUtil", message);
        return false;
    }

    /**
     * Only an AlertDialog is styled; any other dialog, or null, returns at once. A button that
     * getButton does not return is skipped.
     */
    public static void applyDialogButtonStyle(Context context, Dialog dialog) {
        AlertDialog alertDialog = null;
        if (dialog instanceof AlertDialog) {
            alertDialog = (AlertDialog) dialog;
        }
        if (alertDialog == null) {
            return;
        }
        Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            applyButtonTextColor(context, button);
        }
        Button negativeButton = alertDialog.getButton(
            DialogInterface.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            applyButtonTextColor(context, negativeButton);
        }
        Button neutraButton = alertDialog.getButton(
            DialogInterface.BUTTON_NEUTRAL);
        if (neutraButton != null) {
            applyButtonTextColor(context, neutraButton);
        }
    }

    /**
     * Applies the general style first, then the color map. Each map key is a string resource id
     * and each value a color resource id. The first entry, in the map's iteration order, whose
     * string equals the button text overrides the color. Example: an entry (S, C) recolors only a
     * button labeled getString(S).
     */
    public static void applyButtonTextColor(Context context, Button button) {
        applyButtonStyle(context, button);
        Map<Integer, Integer> map = DialogConfigFactory.create().getColorMap();
        if (map == null || map.isEmpty()) {
            return;
        }
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            if (TextUtils.equals(context.getString(entry.getKey()), button.getText())) {
                button.setTextColor(context.getResources().getColor(entry.getValue()));
                return;
            }
        }
    }

    /**
     * A null context, or an Activity that is finishing or destroyed, counts as finished. A context
     * with no Activity behind it counts as not finished.
     */
    public static boolean isActivityFinished(Context context) {
        if (context == null) {
            return true;
        }
        Activity activity = getActivity(context);
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            Log2.info("DialogUtil", "activity has bean finished, cannot instance:" + activity);
            return true;
        }
        return false;
    }
}
