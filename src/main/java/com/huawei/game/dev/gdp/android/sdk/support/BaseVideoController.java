package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.video.api.VideoConfig;
import com.huawei.game.dev.gdp.android.sdk.video.impl.view.VideoNetChangeDialog;

import java.util.Locale;

/**
 * Base of the video card controls: holds the play and view states, the progress ticker, taps and
 * the checks made before playing. The layout is inflated into this view; the controls are bound
 * by initViews on the first state change.
 */
public abstract class BaseVideoController extends FrameLayout implements PlaybackController {
    protected Context context;

    protected View containerView;

    protected View bottomLayout;

    protected boolean controlsVisible;

    protected MediaPlayerBase player;

    protected int playState = 0;

    protected int playMode;

    protected String videoId;

    protected String videoKey;

    protected String videoName;

    protected String videoUrl;

    protected Callback callback;

    /**
     * Refreshes the progress and runs again on the next whole second, from the prepared state on
     * (where the inline controls post it once) through buffering and pauses, until completion or a
     * reset removes it. Each run leaves one run pending, however often it was posted.
     */
    protected Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int position = updateProgress();
            removeCallbacks(this);
            if (isPlayerReady() && !isCompleted()) {
                postDelayed(this, 1000 - position % 1000);
            }
        }
    };

    private int viewState = 10;

    private final GestureDetector gestureDetector;

    public BaseVideoController(Context context) {
        super(context);
        this.context = context;
        containerView = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return BaseVideoController.this.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return BaseVideoController.this.onDoubleTap(e);
            }
        });
        bindCenterViews();
    }

    protected abstract int getLayoutId();

    public abstract void initViews();

    protected abstract int updateProgress();

    public abstract void showPlayDialog();

    public abstract void hideControls();

    public abstract void showControls();

    /**
     * Binds the views shown before playback starts.
     */
    public void bindCenterViews() {
    }

    @Override
    public void attachToContext(Context context) {
        this.context = context;
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setPlayer(MediaPlayerBase player) {
        this.player = player;
    }

    @Override
    public void setBaseInfo(VideoConfig videoConfig) {
        this.videoId = videoConfig.getVideoId();
        this.videoKey = videoConfig.getVideoId();
        this.videoUrl = videoConfig.getVideoUrl();
    }

    @Override
    public void setPlayState(int playState) {
        this.playState = playState;
        initViews();
    }

    @Override
    public void setViewState(int viewState) {
        this.viewState = viewState;
        initViews();
    }

    /**
     * On a mobile or metered network the user is asked first, unless auto play is allowed on any
     * network or the user has just confirmed.
     */
    @Override
    public boolean onStartPlay() {
        if (NetworkUtils.isMobileOrMeteredWifi(context) && VideoNetChangeDialog.hasNetworkConnection(context)
            && !VideoNetChangeDialog.isAutoPlayConfirmed()) {
            showPlayDialog();
            return false;
        }
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void reset() {
        removeCallbacks(progressUpdater);
        onPlayerReset();
    }

    protected void onPlayerReset() {
        setPlayState(0);
    }

    @Override
    public ImageView getBackImage() {
        return null;
    }

    @Override
    public boolean isPlaying() {
        return playState == 3;
    }

    public boolean isPaused() {
        return playState == 4;
    }

    public boolean isCompleted() {
        return playState == 5;
    }

    public boolean isBuffering() {
        return playState == 6;
    }

    public boolean isPlayerReady() {
        return playState >= 2;
    }

    /**
     * Playback has been started and has not failed or been reset.
     */
    public boolean isActive() {
        return playState != 0 && playState != -1;
    }

    public boolean isFullScreen() {
        return viewState == 11;
    }

    protected void dispatchEvent(int type, int action) {
        Log2.info("BaseVideoController", "video " + videoId + " event " + type + ":" + action);
    }

    /**
     * m:ss style, e.g. 65000 gives "01:05" and 3725000 gives "1:02:05".
     */
    protected String formatTime(int timeMs) {
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, totalSeconds / 60 % 60, totalSeconds % 60);
        }
        return String.format(Locale.ROOT, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    protected void handleNoNetwork() {
        ToastHelper.makeText(context, R.string.gdp_video_no_available_network_prompt_toast, Toast.LENGTH_SHORT)
            .show();
    }

    public void leaveFullScreen() {
        if (callback != null) {
            callback.setFullScreen(false);
        }
    }

    public void onFullScreenClick() {
        if (callback != null) {
            callback.setFullScreen(!isFullScreen());
        }
    }

    public void onPlayClick() {
        if (callback == null) {
            return;
        }
        if (isPlaying()) {
            callback.pause();
        } else {
            callback.play();
        }
    }

    protected void setControllerRotation(Float rotation) {
        setRotation(rotation);
    }

    /**
     * The base controls have no full-screen animation.
     */
    public void setEnableFullScreenAnim(boolean enable) {
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
