/*
 * Declares a chained dialog builder: each setter returns the builder, and a configured dialog is
 * shown, dismissed or looked up by a string tag. Buttons are addressed by an int buttonType.
 * Titles, messages and button texts can be given either as strings or as resource ids.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

public interface DialogBuilder
{
    DialogBuilder setTitleRes(@StringRes int titleId);

    DialogBuilder setButtonColor(int buttonType, @ColorRes int buttonColor);

    DialogBuilder setButtonText(int buttonType, String text);

    DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener);

    DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener);

    DialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener);

    DialogBuilder setCustomView(View customView);

    DialogBuilder setButtonListener(ActivityDialogListener clickListener);

    DialogBuilder setCancelable(boolean cancelable);

    /**
     * Displays the configured dialog in the given context under tag, the same key later passed to
     * dismiss or hasTag.
     */
    void show(Context context, String tag);

    void dismiss(String tag);

    DialogBuilder setContentRes(@StringRes int contentId);

    DialogBuilder setButtonVisibility(int buttonType, int visibility);

    DialogBuilder setTitle(String title);

    DialogBuilder setButtonTextRes(int buttonType, @StringRes int textId);

    DialogBuilder setMessage(String message);

    boolean hasTag(String tag);

    /**
     * Plain holder of an int width and height, read through its getters.
     */
    class Size
    {
        private int width;

        private int height;

        public int getWidth()
        {
            return width;
        }

        public int getHeight()
        {
            return height;
        }
    }
}
