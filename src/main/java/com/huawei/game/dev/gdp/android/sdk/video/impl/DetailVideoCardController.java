package com.huawei.game.dev.gdp.android.sdk.video.impl;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Controls of a video on a detail page (video type 5); they behave as the card's controls.
 */
public class DetailVideoCardController extends WiseVideoCardController {
    public DetailVideoCardController(@NonNull Context context) {
        super(context);
    }
}
