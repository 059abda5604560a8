package com.huawei.game.dev.gdp.android.sdk.dialog.impl;

import java.io.Serializable;

/**
 * One dialog button: its text, visibility, state and colour.
 */
public class ButtonConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public String text;

    public int visibility;

    public boolean enabled = true;

    public boolean allCaps;

    public int textColorRes;

    public boolean dismissOnClick = true;
}
