/*
 * Shows a dialog that asks whether to keep playing video on a metered Wi-Fi or mobile connection,
 * with a checkbox, and reports the choice through NetChangeCallback. The first show() builds the
 * dialog lazily: it loads the message and checkbox text from string resources, puts networkName in
 * place of "Wi-Fi", and wires the key, dismiss, cancel, checkbox and button listeners. The
 * per-instance showing flag and the builder's "video.clickStartPlay" tag stop show() from opening
 * the dialog again. A static flag shared by all instances records a continue choice; the negative
 * button and cancel clear it.
 */
package com.huawei.game.dev.gdp.android.sdk.video.impl.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.dialog.impl.CheckBoxDialogBuilder;
import com.huawei.game.dev.gdp.android.sdk.support.ActivityDialogListener;
import com.huawei.game.dev.gdp.android.sdk.support.AutoPlaySettings;
import com.huawei.game.dev.gdp.android.sdk.support.CheckBoxDialog;
import com.huawei.game.dev.gdp.android.sdk.support.DialogBuilder;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.NetworkUtils;
import com.huawei.game.dev.gdp.android.sdk.video.api.VideoDelegate;

/**
 * 网络变化 提示类
 *
 */
public class VideoNetChangeDialog {
    /**
     * 是否已确认继续播放，所有实例共享此值
     */
    private static boolean isAutoPlayConfirmed = false;

    /**
     * Used for string lookups, the metered-network check, showing the dialog and writing the
     * auto-play setting.
     */
    private final Context context;

    /**
     * Mirrors the checkbox through the checked-change listener and is read only when the positive
     * button is pressed.
     */
    private boolean checkBoxChecked;

    /**
     * Null until the first show() calls buildDialog, which is why the back-key handler checks it.
     */
    private CheckBoxDialog dialog;

    /**
     * Read when each event fires, so it may be set before or after show(); null means events are
     * only logged.
     */
    private NetChangeCallback callback;

    /**
     * True from show() until a dismiss, cancel or button press; while true, show() only logs.
     */
    private boolean showing;

    private String checkBoxText;

    /**
     * Resource checkbox text with networkName in place of "Wi-Fi"; equals checkBoxText when no
     * name is given.
     */
    private String checkBoxLabel;

    private String networkText;

    private String messageText;

    /**
     * Null with the one-argument constructor, which leaves both texts exactly as the resources
     * give them.
     */
    private String networkName;

    /**
     * 网络变化弹窗回调接口
     *
     */
    public interface NetChangeCallback {
        /**
         * 继续播放
         */
        void onContinue();

        /**
         * 取消
         */
        void onCancel();
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public VideoNetChangeDialog(Context context) {
        this.context = context;
    }

    /**
     * 是否已确认继续播放
     *
     * @return true 已确认
     */
    public static boolean isAutoPlayConfirmed() {
        // A positive click sets this before onContinue runs. It stays true afterwards only if
        // VideoDelegate.isDelegateMuted() was true at that moment.
        return isAutoPlayConfirmed;
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param networkName 网络名称
     */
    public VideoNetChangeDialog(Context context, String networkName) {
        this.context = context;
        this.networkName = networkName;
        // 提示文案在buildDialog中生成
    }

    private void buildDialog() {
        dialog = new CheckBoxDialogBuilder();
        checkBoxText = context.getString(R.string.gdp_video_open_auto_play_check_box_text);
        checkBoxLabel = checkBoxText;
        if (networkName != null && !TextUtils.isEmpty(networkName)) {
            // For example, the name "Home" turns each "Wi-Fi" in the label into "Home"; a text
            // without "Wi-Fi" is unchanged.
            checkBoxLabel = checkBoxText.replace("Wi-Fi", networkName);
        }
        // Metered Wi-Fi gets the hotspot text, and any other case gets the mobile-network text.
        if (NetworkUtils.isWifiMetered(context)) {
            networkText = context.getString(R.string.gdp_video_using_wifi_hotspot_network);
        } else {
            networkText = context.getString(R.string.gdp_video_using_mobile_network_text);
        }
        messageText = networkText;
        if (networkName != null) {
            messageText = networkText.replace("Wi-Fi", networkName);
        }
        dialog.setMessage(messageText);
        dialog.setCheckBoxText(checkBoxLabel);
        dialog.setButtonText(DialogInterface.BUTTON_NEGATIVE,
                context.getString(R.string.gdp_dialog_operation_agreement_cancel));
        dialog.setButtonText(DialogInterface.BUTTON_POSITIVE,
                context.getString(R.string.gdp_video_continue_playing));
        // Back dismisses under the show tag, reports onCancel and returns true to mark the key
        // consumed. The shared confirmation flag is not touched on this path.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (VideoNetChangeDialog.this.dialog != null) {
                        VideoNetChangeDialog.this.dialog.dismiss("video.clickStartPlay");
                    }
                    Log2.warn("VideoNetChangeDialog", "OnKeyDown callBack onCancel");
                    if (callback != null) {
                        callback.onCancel();
                    }
                    return true;
                }
                return false;
            }
        });
        // Clears showing on every dismissal, including the back-key path, which does not clear it
        // directly.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log2.verbose("VideoNetChangeDialog", "dialog dismiss");
                VideoNetChangeDialog.this.setShowing(false);
            }
        });
        // Cancel clears the shared confirmation before telling the callback, so the callback sees
        // false.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isAutoPlayConfirmed = false;
                setShowing(false);
                if (callback != null) {
                    callback.onCancel();
                }
                Log2.warn("VideoNetChangeDialog", "VideoNetChangeDialog cancel to play");
            }
        });
        dialog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkBoxChecked = isChecked;
            }
        });
        dialog.setButtonListener(new ActivityDialogListener() {
            @Override
            public void onDialogButtonClick(Activity activity, DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Set before onContinue so the callback can read true from
                    // isAutoPlayConfirmed().
                    isAutoPlayConfirmed = true;
                    setShowing(false);
                    if (checkBoxChecked) {
                        // Mode 0 is the value that hasNetworkConnection reports as false.
                        AutoPlaySettings.setAutoPlayMode(context, 0);
                    }
                    Log2.warn("VideoNetChangeDialog", "callBack continuePlaying");
                    if (callback != null) {
                        callback.onContinue();
                    }
                    // Unless the delegate is muted, the confirmation is dropped once the callback
                    // has run.
                    if (!VideoDelegate.isDelegateMuted()) {
                        isAutoPlayConfirmed = false;
                    }
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    isAutoPlayConfirmed = false;
                    setShowing(false);
                    if (callback != null) {
                        callback.onCancel();
                    }
                    Log2.warn("VideoNetChangeDialog", "VideoNetChangeDialog cancel to play");
                }
            }
        });
    }

    /**
     * 显示网络变化弹窗
     */
    public void show() {
        if (dialog == null) {
            buildDialog();
        }
        DialogBuilder builder = dialog;
        if (builder != null) {
            // Skips when this instance marks itself showing or the builder already holds the tag.
            if (!showing && !builder.hasTag("video.clickStartPlay")) {
                Log2.warn("VideoNetChangeDialog", "dialog show");
                dialog.show(context, "video.clickStartPlay");
                setShowing(true);
            } else {
                Log2.warn("VideoNetChangeDialog", "dialog is showing");
            }
        }
    }

    /**
     * 设置回调
     *
     * @param callback 回调
     */
    public void setCallback(NetChangeCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置showing
     *
     * @param showing true 正在显示
     */
    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    /**
     * 自动播放设置是否不为0
     *
     * @param context 上下文
     * @return true 设置值不为0
     */
    public static boolean hasNetworkConnection(Context context) {
        // True for any auto-play mode other than 0; a checked box on continue writes 0.
        return AutoPlaySettings.getAutoPlayMode(context) != 0;
    }
}
