/*
 * Wraps a dialog builder behind an abstract base whose subclasses supply a key string through
 * getMessage. The setters pass the title, message, button text, cancel listener, custom view and
 * button listener on to the builder. show opens the dialog on the stored context, unless the
 * builder already reports that key.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.huawei.game.dev.gdp.android.sdk.dialog.impl.ActivityDialogBuilder;

public abstract class BaseDialog {
    private final Context context;
    private final DialogBuilder dialogBuilder;

    protected abstract String getMessage();

    public BaseDialog(Context context) {
        this.context = context;
        // Each instance owns its own builder, so settings made on one dialog never reach another.
        this.dialogBuilder = new ActivityDialogBuilder();
    }

    protected Context getContext() {
        return this.context;
    }

    public void setMessage(int message) {
        this.dialogBuilder.setContentRes(message);
    }

    public void show() {
        // getMessage() is both the key checked here and the tag passed to show; when hasTag
        // returns true for it, the call returns without showing anything.
        if (this.dialogBuilder.hasTag(this.getMessage())) {
            return;
        }
        this.dialogBuilder.show(this.context, this.getMessage());
    }

    public void setTitleRes(int title) {
        this.dialogBuilder.setTitleRes(title);
    }

    public void setNegativeButton(int res) {
        this.dialogBuilder.setButtonTextRes(DialogInterface.BUTTON_NEGATIVE, res);
    }

    public void setPositiveButton(int res) {
        this.dialogBuilder.setButtonTextRes(DialogInterface.BUTTON_POSITIVE, res);
    }

    public void setNeutralButton(int res) {
        this.dialogBuilder.setButtonTextRes(DialogInterface.BUTTON_NEUTRAL, res);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.dialogBuilder.setOnCancelListener(onCancelListener);
    }

    public void setCustomView(View customView) {
        this.dialogBuilder.setCustomView(customView);
    }

    public void setButtonListener(ActivityDialogListener buttonListener) {
        this.dialogBuilder.setButtonListener(buttonListener);
    }

    public void setMessageText(String messageText) {
        this.dialogBuilder.setMessage(messageText);
    }
}
