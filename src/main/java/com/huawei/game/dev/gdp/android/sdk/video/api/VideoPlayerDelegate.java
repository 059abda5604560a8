package com.huawei.game.dev.gdp.android.sdk.video.api;

/**
 * A player outside the card whose state the card asks about through VideoDelegate.
 */
public interface VideoPlayerDelegate {
    String getId();

    boolean isReady();

    boolean isPaused();

    boolean isMuted();
}
