/*
 * Abstract contract for a video card's player: a subclass wraps a concrete engine and reports its
 * events to the PlayerCallback its owner set, while the owner drives playback through the abstract
 * methods.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.view.Surface;

/**
 * A media player behind a video card. Player events go to the callback set by its owner.
 */
public abstract class MediaPlayerBase {
    /**
     * Null until setCallback is called; subclasses read this field to deliver events, and a later
     * setCallback replaces the earlier listener.
     */
    protected PlayerCallback callback;

    /**
     * Events a player reports upward; what, extra and playbackState are passed through as the
     * engine gives them.
     */
    public interface PlayerCallback {
        void onVideoSizeChanged(int width, int height);

        void onError(int what, int extra);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onInfo(int what, int extra);

        void onCompletion();

        void onTracksChanged();

        void onPrepared();
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public abstract void release();

    public abstract void setDataSource(String uri);

    public abstract void setSurface(Surface surface);

    public abstract void setRepeat(boolean repeat);

    public abstract void setSpeed(Float speed);

    public abstract void setVolume(Float leftVolume, Float rightVolume);

    public abstract void initialize(String userAgent);

    public abstract boolean isLive();

    public abstract boolean isPlaying();

    public abstract void pause();

    public abstract void prepareMedia();

    public abstract void play();

    public abstract void seekTo(long time);

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract int getBufferedPercentage();
}
