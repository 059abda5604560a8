package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 带Activity上下文的Dialog按钮接口
 */
public interface ActivityDialogListener {

    /**
     * Dialog的按钮被点击
     */
    void onDialogButtonClick(Activity activity, DialogInterface dialog, int which);

}
