/*
 * Sends the user toward the gamebox package by the best route available. If gamebox is installed,
 * it is launched through GameBoxLauncher with a sub URL. Otherwise, if appmarket is installed, its
 * details page for gamebox opens. Failing both, ForumUrls.GAMEBOX_WEB_URL opens in a browser.
 * jumpToGameBox takes the route at once; jumpToGameBoxWithDialog wraps the same route in a
 * ContextCallback that runs only after the user confirms a ConfirmDialogBase prompt. Failures to
 * start an activity are logged and dropped.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.huawei.game.dev.gdp.android.sdk.R;

public class GameBoxJumpHandler {
    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from any Context, not only an Activity. If nothing
     * handles the action, the error is only logged.
     */
    private static void openAppGalleryDetail(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.huawei.appmarket.intent.action.AppDetail");
        intent.putExtra("APP_PACKAGENAME", "com.huawei.gamebox");
        intent.setPackage("com.huawei.appmarket");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception error) {
            Log2.debug("GameBoxJumpHandler",
                "open appgallery details page is error : " + error.toString());
        }
    }

    private static void openGameBoxWebPage(Context context) {
        Uri uri = Uri.parse(ForumUrls.GAMEBOX_WEB_URL);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception error) {
            Log2.debug("GameBoxJumpHandler", "open gamebox web page is error : " + error.toString());
        }
    }

    private static void showAppGalleryDialog(Context context) {
        showJumpDialog(context, context1 -> openAppGalleryDetail(context1));
    }

    /**
     * Only the positive button runs the callback. It gets the Context passed here, not the
     * Activity handed to the click listener.
     */
    private static void showJumpDialog(Context context, ContextCallback callback) {
        ConfirmDialogBase builder =
            new ConfirmDialogBase("JumpGameBoxDialog", R.string.gdp_moment_pgs_operation_jump_gameBox,
                context);
        builder.setButtonListener(new ActivityDialogListener() {
                @Override
                public void onDialogButtonClick(Activity activity, DialogInterface dialog,
                    int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        callback.run(context);
                    }
                }
            });
        builder.show();
    }

    public static void jumpToGameBox(Context context, String subUrl) {
        if (PackageUtil.isInstalled(context, "com.huawei.gamebox")) {
            GameBoxJumpParams params = new GameBoxJumpParams();
            params.setSubUrl(subUrl);
            GameBoxLauncher.launch(context, params);
        } else if (PackageUtil.isInstalled(context, "com.huawei.appmarket")) {
            openAppGalleryDetail(context);
        } else {
            openGameBoxWebPage(context);
        }
    }

    private static void showGameBoxDialog(Context context, String subPath) {
        showJumpDialog(context, context1 -> launchGameBox(subPath, context1));
    }

    /**
     * The route is chosen when this method is called; the installed-package check is not repeated
     * when the user confirms.
     */
    public static void jumpToGameBoxWithDialog(Context context, String subPath) {
        if (PackageUtil.isInstalled(context, "com.huawei.gamebox")) {
            showGameBoxDialog(context, subPath);
        } else if (PackageUtil.isInstalled(context, "com.huawei.appmarket")) {
            showAppGalleryDialog(context);
        } else {
            showGameBoxWebDialog(context);
        }
    }

    private static void launchGameBox(String subPath, Context context) {
        GameBoxJumpParams params = new GameBoxJumpParams();
        params.setSubUrl(subPath);
        GameBoxLauncher.launch(context, params);
    }

    private static void showGameBoxWebDialog(Context context) {
        showJumpDialog(context, context1 -> openGameBoxWebPage(context1));
    }

    public interface ContextCallback {
        void run(Context context);
    }
}
