/*
 * Shows an AlertDialog built from an ActivityDialogBuilder and acts as its own LifecycleOwner,
 * relaying each fragment callback to a LifecycleRegistry so the builder's observer sees the
 * dialog's lifecycle. setParams is expected before showing. onCreate retains the instance and
 * restores saved params, onCreateDialog builds the dialog and applies immersive window flags, and
 * onStart wires the buttons once the dialog is showing. Button clicks go through onButtonClicked,
 * which decides on dismissal. onDismiss calls the caller's listener and finishes a hosting
 * DialogActivity.
 */
package com.huawei.game.dev.gdp.android.sdk.dialog.impl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.support.DialogBuilder;
import com.huawei.game.dev.gdp.android.sdk.support.DialogUtil;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.hmf.services.internal.ApplicationContext;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * AGDialog的实现DialogFragment
 */
public class AgDialogFragment extends DialogFragment implements LifecycleOwner {
    /**
     * Starts as an empty builder, so a fragment the system recreates without setParams still has a
     * non-null config, which onCreate may then fill from the saved bundle.
     */
    private ActivityDialogBuilder dialogParams = new ActivityDialogBuilder();

    private Dialog dialog;

    private LifecycleRegistry lifecycleRegistry;

    public void setParams(ActivityDialogBuilder dialogParams) {
        this.dialogParams = dialogParams;
    }

    /**
     * Creates the registry here so getLifecycle already works before onCreate.
     */
    public AgDialogFragment() {
        initLifecycle();
    }

    private void initLifecycle() {
        lifecycleRegistry = new LifecycleRegistry(this);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (dialogParams.onCancelListener != null) {
            dialogParams.onCancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its params across configuration changes; a non-null bundle means
        // the fragment was recreated, so params are restored from it and any error is logged while
        // the current params are kept.
        setRetainInstance(true);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        if (savedInstanceState != null) {
            try {
                DialogStateBundle.restoreState(AgDialogFragment.this, dialogParams, savedInstanceState);
            } catch (Exception e) {
                Log2.debug("AGDialogFragment", "revertDataFromBundle error: " + e.toString());
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = buildDialog(getActivity());
        dialog = builder.create();
        // When autoDismiss is false this listener is replaced below by onDialogShown, and the
        // caller's show listener is not installed.
        dialog.setOnShowListener(dialogParams.onShowListener);
        dialog.setCanceledOnTouchOutside(false);
        // Must come after create(), since applyWindowStyle reads the dialog field's window.
        applyWindowStyle();
        setCancelable(dialogParams.cancelable);

        if (!dialogParams.autoDismiss) {
            final Window window = dialog.getWindow();
            if (window != null) {
                // The window is added unfocusable and made focusable again in onDialogShown, which
                // also hides the system UI through DialogUtil.
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.setOnShowListener(dialog -> onDialogShown(window, dialog));
            }
        }

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (dialogParams.lifecycleObserver != null) {
            // The caller's observer is attached to this fragment's registry, so it receives the
            // events relayed from the lifecycle callbacks.
            getLifecycle().addObserver(dialogParams.lifecycleObserver);
        }
        // Weak, so the builder does not keep the fragment alive; DialogActivity clears it in
        // onDestroy.
        dialogParams.dialogRef = new WeakReference<>(this);
        return view;
    }

    @Override
    public void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // With a retained instance, clearing the dismiss message stops the dismiss that view
        // teardown performs from reaching onDismiss during a configuration change.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
        // A View can have only one parent, so the custom view is detached here so a rebuilt dialog
        // can add it again.
        if (dialogParams.customView != null) {
            ViewGroup viewParent = (ViewGroup) (dialogParams.customView.getParent());
            if (viewParent != null) {
                viewParent.removeView(dialogParams.customView);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Errors from super.onDismiss are only logged, so the caller's listener and the host
        // finish below still run.
        try {
            super.onDismiss(dialog);
        } catch (Exception e) {
            Log2.debug("AGDialogFragment", "onDismiss error: " + e.toString());
        }
        if (dialogParams.onDismissListener != null) {
            dialogParams.onDismissListener.onDismiss(dialog);
        }
        // A DialogActivity exists only to host the dialog, so it is finished with it;
        // finishAndRemoveTask is used when DialogUtil reports the activity is alone in its task.
        if (getActivity() instanceof DialogActivity) {
            if (DialogUtil.isSingleInTask(getActivity())) {
                getActivity().finishAndRemoveTask();
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onPause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        super.onResume();
        // Reapplies the immersive flags each time the fragment resumes.
        applyWindowStyle();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            DialogStateBundle.saveState(dialogParams, outState);
        } catch (Exception e) {
            Log2.debug("AGDialogFragment", "onSaveInstanceState error: " + e.toString());
        }
    }

    @Override
    public void onStart() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        super.onStart();
        Dialog dialog = getDialog();
        // super.onStart shows the dialog, and AlertDialog buttons exist only once it is shown, so
        // styling and wiring must follow it.
        DialogUtil.applyDialogButtonStyle(getActivity(), dialog);
        setupButton(dialog, DialogInterface.BUTTON_POSITIVE);
        setupButton(dialog, DialogInterface.BUTTON_NEGATIVE);
        setupButton(dialog, DialogInterface.BUTTON_NEUTRAL);
        applyButtonStyles((AlertDialog) dialog);
    }

    @Override
    public void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    public void applyWindowStyle() {
        // Reads the dialog field, so this may only run after onCreateDialog has set it.
        View decorView = dialog.getWindow().getDecorView();
        if (decorView == null) {
            return;
        }

        // Lays the content out behind the status and navigation bars and hides both; with
        // IMMERSIVE_STICKY, bars revealed by a swipe hide again on their own.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | // hide navigation bar
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide navigation bar
                View.SYSTEM_UI_FLAG_FULLSCREEN;

        decorView.setSystemUiVisibility(flags);

        // 状态栏透明
        dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    private AlertDialog.Builder buildDialog(Context activity) {
        AlertDialog.Builder builder = DialogUtil.createDialogBuilder(activity);

        builder.setTitle(dialogParams.title);
        builder.setMessage(dialogParams.content);

        // The buttons map is dereferenced for all three ids, so it must hold an entry for each.
        ButtonConfig confirm = dialogParams.buttons.get(AlertDialog.BUTTON_POSITIVE);
        ButtonConfig cancel = dialogParams.buttons.get(AlertDialog.BUTTON_NEGATIVE);
        ButtonConfig neutral = dialogParams.buttons.get(AlertDialog.BUTTON_NEUTRAL);

        // A visibility of View.VISIBLE adds the button; any other value leaves it out.
        if (confirm.visibility == View.VISIBLE) {
            String confirmText = confirm.text;
            if (TextUtils.isEmpty(confirmText)) {
                confirmText = activity.getString(R.string.gdp_dialog_confirm);
            }
            // The builder gets a null listener; onStart puts its own click listener on the button,
            // so a click dismisses only when the config's dismissOnClick is set.
            builder.setPositiveButton(confirmText, null);
            // The resolved text is written back into the config, so the default wording replaces
            // an empty value there too.
            confirm.text = confirmText;
        }

        if (cancel.visibility == View.VISIBLE) {
            String cancelText = cancel.text;
            if (TextUtils.isEmpty(cancelText)) {
                cancelText = activity.getString(R.string.gdp_dialog_cancel);
            }
            builder.setNegativeButton(cancelText, null);
            cancel.text = cancelText;
        }

        if (neutral.visibility == View.VISIBLE) {
            // Unlike the positive and negative buttons, the neutral button gets no default text
            // when empty.
            builder.setNeutralButton(neutral.text, null);
        }
        setupCustomView(activity);
        if (dialogParams.customView != null) {
            if (dialogParams.viewBinder != null) {
                // The binder runs on the freshly inflated view before it is handed to the builder.
                dialogParams.viewBinder.bind(dialogParams.customView);
            }
            builder.setView(dialogParams.customView);
        }
        builder.setOnKeyListener(dialogParams.onKeyListener);
        return builder;
    }

    private void onDialogShown(Window window, DialogInterface dialogInterface) {
        // 显示后恢复窗口可获取焦点
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        DialogUtil.hideSystemUi(dialog);
    }

    private void setupButton(Dialog dialog, final int which) {
        ButtonConfig button = dialogParams.buttons.get(which);
        // Zero is View.VISIBLE, so hidden buttons, and calls made before a dialog exists, are left
        // alone.
        if (button.visibility != 0 || dialog == null) {
            return;
        }
        AlertDialog ad = (AlertDialog) dialog;
        Button b = ad.getButton(which);
        if (b == null) {
            return;
        }
        // 让BUTTON_POSITIVE按钮拿到焦点
        if (which == AlertDialog.BUTTON_POSITIVE) {
            b.requestFocus();
        }
        b.setEnabled(button.enabled);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClicked(which);
            }
        });
        // 修改大小写
        b.setAllCaps(button.allCaps);
        int colorId = button.textColorRes;
        // A zero resource id keeps the theme's text color.
        if (colorId != 0) {
            b.setTextColor(ApplicationContext.getContext().getResources().getColor(colorId));
        }
    }

    /**
     * 设置按钮样式
     *
     * @param dialog {@link Dialog}
     */
    private void applyButtonStyles(AlertDialog dialog) {
        // Only entries with a non-null value whose button exists are applied; a non-zero getHeight
        // goes to setTextColor and a non-zero getWidth to setBackgroundResource.
        for (Map.Entry<Integer, DialogBuilder.Size> buttonStyle : dialogParams.buttonCallbacks.entrySet()) {
            int buttonId = buttonStyle.getKey();
            DialogBuilder.Size buttonSize = buttonStyle.getValue();
            if (buttonSize == null) {
                continue;
            }
            if (dialog.getButton(buttonId) == null) {
                continue;
            }
            Button button = dialog.getButton(buttonId);
            if (buttonSize.getHeight() != 0) {
                button.setTextColor(buttonSize.getHeight());
            }
            if (buttonSize.getWidth() != 0) {
                button.setBackgroundResource(buttonSize.getWidth());
            }
        }
    }

    private void onButtonClicked(int which) {
        // Dismissal happens before the click listener runs; the listener gets the activity, the
        // dialog and the button id.
        if (dialogParams.buttons.get(which).dismissOnClick) {
            dismissSafely();
        }
        if (dialogParams.clickListener != null) {
            dialogParams.clickListener.onDialogButtonClick(getActivity(), dialog, which);
        }
    }

    private void setupCustomView(Context context) {
        // A zero layout id means no custom view; any view already set in dialogParams is left as
        // it is.
        if (dialogParams.layoutId == 0) {
            return;
        }
        dialogParams.customView = LayoutInflater.from(context).inflate(dialogParams.layoutId, null);
        if (dialogParams.customView != null) {
            int index = DialogUtil.getDialogPadding(getActivity());
            // Top padding is added only when there is neither a title nor a message; with a
            // padding of 24 that gives (24, 24, 24, 0), and with a title (24, 0, 24, 0).
            int top = (TextUtils.isEmpty(dialogParams.title) && TextUtils.isEmpty(dialogParams.content))
                    ? index : 0;
            dialogParams.customView.setPadding(index, top, index, 0);
        }
    }

    /**
     * 关闭提示对话框
     */
    public void dismissSafely() {
        // Skips dismissal once the host activity is finishing or gone.
        if (DialogUtil.isActivityFinished(getActivity())) {
            return;
        }

        try {
            // The state-loss variant avoids the IllegalStateException a plain dismiss throws after
            // onSaveInstanceState; other exceptions are logged and ignored.
            dismissAllowingStateLoss();
        } catch (Exception e) {
            Log2.debug("AGDialogFragment", e.toString());
        }
    }
}
