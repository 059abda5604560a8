/*
 * Extends ActivityDialogBuilder to show a message above a checkbox, using the gdp_dialog_checkbox
 * layout. Just before launch, show wraps any ViewBinder already set in a CheckBoxViewBinder. That
 * binder fills in the checkbox text, checked state and listener and the message, all from this
 * builder's fields, and then runs the wrapped binder on the same view. setMessage writes only
 * contentText, so the inherited content field and a showing dialog's message are left unchanged.
 */
package com.huawei.game.dev.gdp.android.sdk.dialog.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.support.CheckBoxDialog;
import com.huawei.game.dev.gdp.android.sdk.support.ViewBinder;

/**
 * 可以支持显示CheckBox的对话框。
 */
public class CheckBoxDialogBuilder extends ActivityDialogBuilder implements CheckBoxDialog {

    /**
     * Message for the checkbox layout. setMessage writes here instead of the inherited
     * content field.
     */
    private String contentText;

    /**
     * Nothing here sets this to true, so the checkbox starts unchecked.
     */
    private boolean checked = false;

    private String checkBoxText;

    /**
     * Set during bind to the checkbox found in the bound view.
     */
    private CheckBox checkBox;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public CheckBoxDialogBuilder() {
        super();
    }

    @Override
    public CheckBoxDialog setMessage(String content) {
        contentText = content;
        return this;
    }

    @Override
    public CheckBoxDialog setCheckBoxText(String text) {
        checkBoxText = text;
        return this;
    }

    @Override
    public CheckBoxDialog setOnCheckedChangeListener(
        @Nullable CompoundButton.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
        return this;
    }

    /**
     * 在正式调用super.show()方法之前，完成内容的封装
     */
    protected void prepareCheckBoxLayout() {
        // 将当前的设置内容进行勾选框的封装
        viewBinder = new CheckBoxViewBinder(viewBinder);
        layoutId = R.layout.gdp_dialog_checkbox;
    }

    @Override
    public void show(Context context, String tag) {
        // Must run before super.show, because that call registers this builder and the registered
        // builder must already carry the checkbox layout and wrapping binder.
        prepareCheckBoxLayout();
        super.show(context, tag);
    }

    private class CheckBoxViewBinder implements ViewBinder {
        private final ViewBinder delegate;

        public CheckBoxViewBinder(ViewBinder delegate) {
            this.delegate = delegate;
        }

        @Override
        public void bind(@NonNull View view) {
            checkBox = view.findViewById(R.id.agdialog_checkbox);
            // When the text is null or empty, the checkbox keeps whatever text the layout gives
            // it.
            if (!TextUtils.isEmpty(checkBoxText)) {
                checkBox.setText(checkBoxText);
            }
            checkBox.setChecked(checked);

            TextView contentView = view.findViewById(R.id.agdialog_checkbox_dlg_content);
            contentView.setText(contentText);

            checkBox.setOnCheckedChangeListener(checkedChangeListener);
            // The wrapped binder runs last, so it can override anything set above on the same
            // view.
            if (this.delegate != null) {
                this.delegate.bind(view);
            }
        }
    }
}
