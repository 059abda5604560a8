package com.huawei.game.dev.gdp.android.sdk.support;

import android.widget.CompoundButton;

/**
 * A dialog with a message and a check box under it.
 */
public interface CheckBoxDialog extends DialogBuilder {
    @Override
    CheckBoxDialog setMessage(String content);

    CheckBoxDialog setCheckBoxText(String text);

    CheckBoxDialog setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener);
}
