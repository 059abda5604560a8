package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.widget.ImageView;

import com.huawei.game.dev.gdp.android.sdk.video.api.VideoConfig;

/**
 * The controls shown over a video (a View), driven by the view that owns the player.
 */
public interface PlaybackController {
    /**
     * What the controls ask of the view that owns the player. isMuted and isUnmuted set the
     * player's volume off or on and say whether a player took it.
     */
    interface Callback {
        void play();

        void pause();

        void stop();

        boolean isMuted();

        boolean isUnmuted();

        void setFullScreen(boolean fullScreen);
    }

    void attachToContext(Context context);

    void setCallback(Callback callback);

    void setPlayer(MediaPlayerBase player);

    void setBaseInfo(VideoConfig videoConfig);

    /**
     * -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, 6 buffering,
     * 7 buffered.
     */
    void setPlayState(int playState);

    /**
     * 10 inline, 11 full screen.
     */
    void setViewState(int viewState);

    boolean onStartPlay();

    boolean onBackPressed();

    boolean isPlaying();

    void reset();

    ImageView getBackImage();
}
