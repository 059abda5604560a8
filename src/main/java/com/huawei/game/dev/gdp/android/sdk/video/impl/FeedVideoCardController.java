package com.huawei.game.dev.gdp.android.sdk.video.impl;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Controls of a video in a feed (video type 4); they behave as the card's controls.
 */
public class FeedVideoCardController extends WiseVideoCardController {
    public FeedVideoCardController(@NonNull Context context) {
        super(context);
    }
}
