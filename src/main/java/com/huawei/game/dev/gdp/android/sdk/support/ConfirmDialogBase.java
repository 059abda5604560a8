package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;

/**
 * A dialog that asks the user to confirm or cancel, shown under its tag.
 */
public class ConfirmDialogBase extends BaseDialog {
    private final String tag;

    public ConfirmDialogBase(String tag, int messageRes, Context context) {
        super(context);
        this.tag = tag;
        setMessage(messageRes);
    }

    @Override
    protected String getMessage() {
        return tag;
    }

    public interface SuccessCallback {
        void onSuccess();
    }
}
