package com.huawei.game.dev.gdp.android.sdk.support;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * A length filter that tells its listener whenever input had to be cut at the limit.
 */
public class InputLengthFilter extends InputFilter.LengthFilter {
    private final InputLimitListener listener;

    public InputLengthFilter(int max, InputLimitListener listener) {
        super(max);
        this.listener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);
        // null means the input is kept whole; anything else is what is left of it.
        if (result != null && listener != null) {
            listener.showVoteLimit();
        }
        return result;
    }
}
