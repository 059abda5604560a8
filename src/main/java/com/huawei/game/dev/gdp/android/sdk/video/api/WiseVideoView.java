/*
 * Shows a video card and drives one media player behind it. The player and its texture view are
 * built on the first play and torn down by releasePlayer, so either both are null or both are set.
 * Player callbacks become play states on the controls. Play, pause, stop, mute and full-screen
 * requests reach this class in three ways: from the controls through the Callback methods, from
 * the host directly, and from VideoEntireController through the inner listener. release is final,
 * because released is never cleared.
 */
package com.huawei.game.dev.gdp.android.sdk.video.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.Player;
import com.huawei.game.dev.gdp.android.sdk.support.MediaPlayerBase;
import com.huawei.game.dev.gdp.android.sdk.support.PlaybackController;
import com.huawei.game.dev.gdp.android.sdk.support.TextureRenderView;
import com.huawei.game.dev.gdp.android.sdk.support.VideoComponentFactory;

import java.util.Collection;
import java.util.Collections;
import java.util.WeakHashMap;

/**
 * A video card: the controls made by VideoComponentFactory over a texture the player draws into.
 * The player is created on the first play and turns its events into the controls' play states.
 * Events sent through VideoEntireController reach the view whose video id they name.
 */
public class WiseVideoView extends FrameLayout implements PlaybackController.Callback,
    MediaPlayerBase.PlayerCallback {
    /**
     * Live views; entries go when a caller removes them through the iterator or a view is
     * collected.
     */
    private static final Collection<WiseVideoView> VIDEO_VIEWS =
        Collections.newSetFromMap(new WeakHashMap<WiseVideoView, Boolean>());

    /**
     * Built once per view for the video type. It also calls back into this view, and it is handed
     * the current player or null whenever the player is built or dropped.
     */
    private final PlaybackController controller;

    /**
     * The texture in its round-corner frame, the controls over it; moved into the activity's content
     * for full screen.
     */
    private final VideoFrameContainer playerFrame;

    /**
     * Null until the first play and again after releasePlayer; renderView follows it.
     */
    private MediaPlayerBase mediaPlayer;

    private TextureRenderView renderView;

    /**
     * Null until setBaseInfo, and play does nothing while it is null.
     */
    private VideoConfig config;

    /**
     * Set only by release and never cleared, so every later play returns at once.
     */
    private boolean released;

    /**
     * Set when a video ends; the next play seeks to 0 before playing, so the video restarts
     * instead of staying at its end.
     */
    private boolean completed;

    /**
     * Set by onError; the next play throws this player away and builds a fresh one.
     */
    private boolean failed;

    /**
     * True while playerFrame sits in the activity's content instead of inside this view.
     */
    private boolean fullScreen;

    /**
     * Events of one video, chosen by its key.
     */
    public interface VideoEventListener {
        String getVideoKey();

        void onVideoStart();

        void onVideoResume();

        void onVideoPause();

        void onVideoStop();

        void onVideoRelease();

        void onVideoMute();

        void onVideoUnmute();

        void onVideoReplay();

        void onVideoComplete();

        void onVideoDestroy();

        void onEnterFullScreen();

        void onExitFullScreen();
    }

    /**
     * Type 0 matches neither 4 nor 5, so it gets the card controls.
     */
    public WiseVideoView(Context context) {
        this(context, 0);
    }

    /**
     * @param videoType 4 for a feed, 5 for a detail page, anything else for a card
     */
    public WiseVideoView(Context context, int videoType) {
        // Field initializers run before this body, so eventListener is already built when it is
        // registered at the end.
        super(context);
        controller = VideoComponentFactory.create().createCard(context, videoType);
        controller.setCallback(this);
        playerFrame = new VideoFrameContainer(context);
        playerFrame.addView((View) controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(playerFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Kept in the shared weak set, so that getWiseVideoMap lists this view until it is
        // collected or removed.
        VIDEO_VIEWS.add(this);
        VideoEntireController.getInstance().registerListener(eventListener);
    }

    /**
     * Returns the shared set itself, not a copy, so removing through its iterator drops the view
     * for every caller.
     */
    public static Collection<WiseVideoView> getWiseVideoMap() {
        return VIDEO_VIEWS;
    }

    /**
     * Drops any player of the earlier video first, so the new config never plays through a player
     * prepared with the old URL. The controls then go back to state 0.
     */
    public void setBaseInfo(VideoConfig videoConfig) {
        releasePlayer();
        this.config = videoConfig;
        controller.setBaseInfo(videoConfig);
        controller.setPlayState(0);
        ImageView cover = controller.getBackImage();
        // The cover loads only when the controls have a back image and the config gives a
        // non-empty URL.
        if (cover != null && !TextUtils.isEmpty(videoConfig.getCoverUrl())) {
            Glide.with(getContext()).load(videoConfig.getCoverUrl()).into(cover);
        }
        if (videoConfig.isAutoPlay()) {
            play();
        }
    }

    public String getUrl() {
        return config == null ? null : config.getVideoUrl();
    }

    public boolean isReleased() {
        return released;
    }

    /**
     * For the host's Back key: true when the controls used it (e.g. to leave full screen).
     */
    public boolean onBackPressed() {
        return controller.onBackPressed();
    }

    @Override
    public void play() {
        // The controls can refuse the start: onStartPlay returning false stops here with nothing
        // changed.
        if (released || config == null || !controller.onStartPlay()) {
            return;
        }
        // Example after an error: failed is true, releasePlayer nulls the player, and the check
        // below then builds a new one for the same URL.
        if (failed) {
            releasePlayer();
        }
        // On the first play the player is only built and prepared here, and play is not called in
        // this step.
        if (mediaPlayer == null) {
            startPlayer();
            return;
        }
        if (completed) {
            completed = false;
            mediaPlayer.seekTo(0);
        }
        mediaPlayer.play();
    }

    /**
     * The callback is set before prepareMedia, so onPrepared or onError from this player reach
     * this view. The texture is attached first so the player has a surface to draw into.
     */
    private void startPlayer() {
        mediaPlayer = VideoComponentFactory.create().createPlayer(getContext(), null);
        mediaPlayer.setCallback(this);
        controller.setPlayer(mediaPlayer);
        renderView = new TextureRenderView(getContext());
        renderView.setMediaPlayer(mediaPlayer);
        playerFrame.addVideoView(renderView);
        mediaPlayer.initialize(null);
        mediaPlayer.setDataSource(config.getVideoUrl());
        mediaPlayer.setRepeat(config.isLoop());
        // The controls show state 1 from here until onPrepared moves them to 2.
        controller.setPlayState(1);
        mediaPlayer.prepareMedia();
    }

    /**
     * Also clears failed and completed when no player exists, so setBaseInfo always starts a video
     * from a clean state.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            controller.setPlayer(null);
            playerFrame.removeVideoView(renderView);
            renderView.release();
            renderView = null;
        }
        completed = false;
        failed = false;
    }

    @Override
    public void pause() {
        // Does nothing before the first play or after stop.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void stop() {
        // Leaves full screen first, so the frame is back inside this view before the player goes.
        // A later play builds a new player, since released stays false.
        setFullScreen(false);
        releasePlayer();
        controller.reset();
    }

    public void release() {
        stop();
        released = true;
    }

    @Override
    public boolean isMuted() {
        // Sets both channels to volume 0 and reports whether a player took it. Before the first
        // play it returns false, and the setting is not kept for the player built later.
        return setPlayerVolume(0f);
    }

    @Override
    public boolean isUnmuted() {
        return setPlayerVolume(1f);
    }

    private boolean setPlayerVolume(float volume) {
        if (mediaPlayer == null) {
            return false;
        }
        mediaPlayer.setVolume(volume, volume);
        return true;
    }

    /**
     * Full screen fills the activity's content with the player; it needs an Activity context.
     */
    @Override
    public void setFullScreen(boolean full) {
        // Asking for the current state, or using a non-Activity context, changes nothing, and
        // fullScreen keeps its value.
        if (full == fullScreen || !(getContext() instanceof Activity)) {
            return;
        }
        // The frame is detached from its present parent before being added elsewhere, because an
        // Android view may have only one parent.
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        ((ViewGroup) playerFrame.getParent()).removeView(playerFrame);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (full) {
            content.addView(playerFrame, params);
        } else {
            addView(playerFrame, params);
        }
        fullScreen = full;
        // The controls get view state 11 in full screen and 10 inline.
        controller.setViewState(full ? 11 : 10);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (renderView != null) {
            renderView.setVideoSize(width, height);
        }
    }

    @Override
    public void onError(int what, int extra) {
        failed = true;
        // The controls show -1. The player is kept until the next play replaces it.
        controller.setPlayState(-1);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // A paused player that buffers (as a seek makes it) stays paused (4): the controls resume a
        // paused video after a seek.
        if (playbackState == Player.STATE_BUFFERING && playWhenReady) {
            controller.setPlayState(6);
        } else if (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY) {
            // Idle and ended states are ignored here; the end of a video comes through
            // onCompletion.
            controller.setPlayState(playWhenReady ? 3 : 4);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onCompletion() {
        completed = true;
        // The controls show 5, and completed makes the next play restart from 0.
        controller.setPlayState(5);
    }

    @Override
    public void onTracksChanged() {
    }

    @Override
    public void onPrepared() {
        // Moves the controls from state 1, set in startPlayer, to 2.
        controller.setPlayState(2);
    }

    /**
     * The key VideoEntireController matches against, taken from the config's video id; null before
     * setBaseInfo.
     */
    public String getVideoKey() {
        return config == null ? null : config.getVideoId();
    }

    /**
     * Registered with VideoEntireController, which holds it weakly; this view keeps it alive.
     */
    private final VideoEventListener eventListener = new VideoEventListener() {
        // Routes controller events by this view's current config, so a new setBaseInfo changes
        // which video's events arrive.
        @Override
        public String getVideoKey() {
            return WiseVideoView.this.getVideoKey();
        }


        @Override
        public void onVideoStart() {
            play();
        }

        @Override
        public void onVideoResume() {
            play();
        }

        @Override
        public void onVideoPause() {
            pause();
        }

        @Override
        public void onVideoStop() {
            stop();
        }

        @Override
        public void onVideoRelease() {
            release();
        }

        // Called only for its volume change; the returned flag is dropped.
        @Override
        public void onVideoMute() {
            isMuted();
        }

        @Override
        public void onVideoUnmute() {
            isUnmuted();
        }

        // Marks the video as ended only when a player exists, so play seeks to 0. With no player,
        // play builds a new one, which starts from the beginning anyway.
        @Override
        public void onVideoReplay() {
            completed = mediaPlayer != null;
            play();
        }

        @Override
        public void onVideoComplete() {
            onCompletion();
        }

        // Same as release: this view plays no more.
        @Override
        public void onVideoDestroy() {
            release();
        }

        @Override
        public void onEnterFullScreen() {
            setFullScreen(true);
        }

        @Override
        public void onExitFullScreen() {
            setFullScreen(false);
        }
    };
}
