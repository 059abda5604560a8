package com.huawei.game.dev.gdp.android.sdk.forum.publish.view;

import android.view.View;
import android.widget.EditText;

/**
 * A click beside an editor item puts the caret into the item's hidden edit.
 */
public class FocusOnClickListener implements View.OnClickListener {
    private final EditText editText;

    public FocusOnClickListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        editText.requestFocus();
    }
}
