package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;

/**
 * Creates the controller and the player of a video card.
 */
public abstract class ComponentFactory {
    public abstract PlaybackController createCard(Context context, int videoType);

    public abstract MediaPlayerBase createPlayer(Context context, String videoType);
}
