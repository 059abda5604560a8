/*
 * Closes the SDK's open pages on request, after asking the user to confirm. close runs its checks
 * in a fixed order (callback present, SDK loaded, app in foreground, confirm text acceptable, some
 * SDK activity showing) and answers the callback at the first check that fails. Only when all
 * checks pass does showConfirmDialog build the dialog, and the button press then reaches
 * onConfirmResult. One shared instance is reached through getInstance and is created when the
 * holder class is first used.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.bean.RtnCodeEnum;
import com.huawei.game.dev.gdp.android.sdk.api.callback.PgsCloseCallback;

/**
 * 关闭管理类
 *
 */
public class CloseManager {
    private static final String TAG = "CloseManager";

    /**
     * Upper bound on the confirm text length in characters: a 50-character text passes this check,
     * and a 51-character one is answered with PARAM_INVALID.
     */
    private static final int CONTENT_LENGTH_LIMIT = 50;

    private static final class SingletonHolder {
        private static final CloseManager INSTANCE = new CloseManager();
    }

    private CloseManager() {
    }

    public static CloseManager getInstance() {
        return CloseManager.SingletonHolder.INSTANCE;
    }

    /**
     * 关闭sdk
     *
     * @param confirmContent confirmContent
     * @param callback       PgsCloseCallback
     */
    public void close(String confirmContent, PgsCloseCallback callback) {
        // With no callback there is nowhere to send a result, so the call just returns and nothing
        // else is checked.
        if (callback == null) {
            Log2.debug(TAG, "close sdk param callback is null.");
            return;
        }
        if (!PgsMomentCache.getInstance().isLoaded()) {
            Log2.debug(TAG, "sdk not init,close sdk failed.");
            callback.onResult(RtnCodeEnum.NOT_INIT.toResponse());
            return;
        }
        if (!DensityUtil.isAppInForeground(AppContextHolder.getInstance().getContext())) {
            Log2.warn(TAG, "application in the background.");
            callback.onResult(RtnCodeEnum.APP_IN_BACKGROUND.toResponse());
            return;
        }
        if (!isContentValid(confirmContent)) {
            Log2.debug(TAG, "content invalid, close sdk failed.");
            callback.onResult(RtnCodeEnum.PARAM_INVALID.toResponse());
            return;
        }
        // No SDK activity is showing, so there is nothing to close, and success is reported
        // without any dialog.
        if (ActivityCloser.hasNoForegroundActivity()) {
            Log2.warn(TAG, "no foreground sdk activities.");
            callback.onResult(RtnCodeEnum.SUCCESS.toResponse());
            return;
        }
        showConfirmDialog(confirmContent, callback);
    }

    /**
     * Null or empty text counts as valid because the dialog then keeps its default message. Any
     * other text must fit the length limit and also pass ImageFormatUtil.isValidText.
     */
    private boolean isContentValid(String confirmContent) {
        if (TextUtils.isEmpty(confirmContent)) {
            Log2.warn(TAG, "confirm content empty.");
            return true;
        }
        if (confirmContent.length() > CONTENT_LENGTH_LIMIT) {
            Log2.info(TAG, "confirm content length exceed the limit.");
            return false;
        }
        return ImageFormatUtil.isValidText(confirmContent);
    }

    private void showConfirmDialog(String confirmContent, PgsCloseCallback callback) {
        BaseDialog dialog = new ConfirmDialogBase(TAG,
                R.string.gdp_default_close_confirm_content,
                AppContextHolder.getInstance().getContext());
        // Only non-empty text replaces the default message given to the constructor.
        if (!TextUtils.isEmpty(confirmContent)) {
            dialog.setMessageText(confirmContent);
        }
        dialog.setPositiveButton(R.string.gdp_btn_close_confirm_positive);
        dialog.setNegativeButton(R.string.gdp_btn_close_confirm_negative);

        dialog.setButtonListener((Activity activity, DialogInterface dialog1, int which)
                -> onConfirmResult(callback, activity, dialog1, which));

        dialog.show();
    }

    /**
     * Positive finishes the SDK activities through ActivityCloser and reports success. Negative
     * reports USER_CANCEL_CLOSE_CONFIRM. Any other button value reports success without closing
     * anything.
     */
    private static void onConfirmResult(PgsCloseCallback callback, Activity activity,
                                        DialogInterface dialog, int which) {
        Response response = RtnCodeEnum.SUCCESS.toResponse();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ActivityCloser.finishAll();
        }
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            Log2.warn(TAG, "user cancel close confirm.");
            response = RtnCodeEnum.USER_CANCEL_CLOSE_CONFIRM.toResponse();
        }
        if (callback != null) {
            callback.onResult(response);
        }
    }
}
