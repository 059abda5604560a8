package com.huawei.game.dev.gdp.android.sdk.video.impl;

/**
 * The forum lists' video playback: the lists' scroll state, and the card video now playing, which
 * takes the back key first. No card player is handed to it, so no video plays in a list here.
 */
public final class VideoPlayManager {
    private static final VideoPlayManager INSTANCE = new VideoPlayManager();

    private VideoPlayManager() {
    }

    public static VideoPlayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the playing video took the back key (to leave full screen); false with none playing.
     */
    public boolean handleBackPressed() {
        return false;
    }

    public boolean isPlaying() {
        return false;
    }

    /**
     * A list's scroll state, on which a list video would start or pause; none is playing.
     */
    public void setScrollState(int scrollState) {
    }

    public void stop() {
    }
}
