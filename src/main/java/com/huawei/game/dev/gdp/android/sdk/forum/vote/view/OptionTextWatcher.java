/*
 * Gives all three TextWatcher callbacks empty bodies, so a subclass overrides only the ones it
 * needs. The class is abstract though none of its methods is, so it is used through subclasses.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.vote.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher whose callers only override afterTextChanged.
 */
public abstract class OptionTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
