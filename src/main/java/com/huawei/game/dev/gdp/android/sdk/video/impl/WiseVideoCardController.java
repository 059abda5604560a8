/*
 * Drives the playback controls of a card-style video view. It inflates a control layout from a
 * view stub and turns each play-state code from setPlayState, and each view-state code from
 * setViewState, into show and hide routines for the loading spinner, the center start button, the
 * cover image and the bottom bar. User clicks and seek-bar drags are passed on to the player and
 * the callback. A shared hideControlsTask hides the bottom bar three seconds after showControls,
 * unless a screen reader has focus on a control. In full screen, two sensor listeners watch the
 * device angle: one rotates this view through setControllerRotation, and the other releases the
 * activity's locked orientation once the device matches the rotation recorded on entry.
 */
package com.huawei.game.dev.gdp.android.sdk.video.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.dialog.impl.ActivityDialogBuilder;
import com.huawei.game.dev.gdp.android.sdk.support.ActivityDialogListener;
import com.huawei.game.dev.gdp.android.sdk.support.AutoPlaySettings;
import com.huawei.game.dev.gdp.android.sdk.support.BaseVideoController;
import com.huawei.game.dev.gdp.android.sdk.support.DialogBuilder;
import com.huawei.game.dev.gdp.android.sdk.support.LayoutDirectionUtil;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.NetworkUtils;
import com.huawei.game.dev.gdp.android.sdk.support.OrientationListener;
import com.huawei.game.dev.gdp.android.sdk.support.ScreenReaderUtils;
import com.huawei.game.dev.gdp.android.sdk.support.SystemStatusUtil;
import com.huawei.game.dev.gdp.android.sdk.support.TextSizeUtils;
import com.huawei.game.dev.gdp.android.sdk.support.ToastHelper;
import com.huawei.game.dev.gdp.android.sdk.video.api.VideoConfig;
import com.huawei.game.dev.gdp.android.sdk.video.api.VideoDelegate;
import com.huawei.game.dev.gdp.android.sdk.video.api.VideoEntireController;
import com.huawei.game.dev.gdp.android.sdk.video.api.VideoStatsStore;
import com.huawei.game.dev.gdp.android.sdk.video.api.WiseVideoView;
import com.huawei.game.dev.gdp.android.sdk.video.impl.view.VideoNetChangeDialog;
import com.huawei.uikit.hwseekbar.widget.HwSeekBar;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * WiseVideoView播放控制器
 */
public class WiseVideoCardController extends BaseVideoController implements View.OnClickListener,
    HwSeekBar.a_2, GenericLifecycleObserver {
    /**
     * 值为-1的旋转角度, 表示无效
     */
    private static final float ROTATION_INVALID = -1f;

    /**
     * 值为0的旋转角度, 表示默认或竖屏
     */
    private static final float ROTATION_DEFAULT = 0f;

    /**
     * 值为-1的旋转角度, 表示无效
     */
    private static final int ROTATION_ANGLE_INVALID = -1;

    /**
     * view延后初始化时间
     */
    private static final int TIME_DEFAULT = 30;

    /**
     * 中间播放图片、seekBar、时间、全屏按钮
     */
    private ImageView centerControl;

    /**
     * Found in the container view by bindCenterViews, not in the inflated controls. It shows when
     * idle with a URL, when paused outside full screen, or when completed, and its image becomes
     * the reduce icon in full screen.
     */
    private ImageView centerStartButton;

    /**
     * Current playback time, filled by updateProgress and live during user drags; initViews pads
     * it to line up with the seek bar track.
     */
    private TextView positionText;

    /**
     * Total duration text, rewritten by updateProgress on each tick through formatTime.
     */
    private TextView durationText;

    /**
     * Its range is read from getMax each time. updateProgress maps milliseconds onto it, and the
     * drag callbacks map its progress back to milliseconds.
     */
    private HwSeekBar seekBar;

    /**
     * The land-prefixed buttons sit inside landControl, which is visible only in full screen; the
     * port-prefixed ones sit inside portControl, which is visible otherwise.
     */
    private ImageView landFullScreenButton;

    private ImageView landMuteButton;

    /**
     * Both full-screen buttons route to onFullScreenClick in onClick; exitFullScreen resets this
     * one to the enlarge icon.
     */
    private ImageView portFullScreenButton;

    private ImageView portMuteButton;

    /**
     * Full-screen play/pause toggle; it shares onPlayClick with centerControl, and its icon is
     * swapped by setPlayIcon and setPauseIcon.
     */
    private ImageView landPlayButton;

    /**
     * loading框布局
     */
    private LinearLayout loadingLayout;

    /**
     * 视频封面图片url
     */
    private String bgImageUrl;

    /**
     * 视频封面图像
     */
    private ImageView bgImage;

    /**
     * Holds the age-adapted stub when that mode is on and the layout has one, otherwise the
     * default stub.
     */
    private ViewStub controlStub;

    /**
     * Non-null after the first successful initViews, which makes later calls return early, so
     * views and listeners are bound once.
     */
    private View controlView;

    private RelativeLayout timeLayout;

    private RelativeLayout landControl;

    private RelativeLayout portControl;

    /**
     * 竖屏视频
     */
    private boolean portraitVideo;

    /**
     * activity处于destroy状态
     */
    private boolean activityDestroyed;

    /**
     * Stays -1 until the first setControllerRotation call captures the view's rotation then. It is
     * later compared with sensor angles and with new rotations to decide translation.
     */
    private float initialRotation = ROTATION_INVALID;

    /**
     * The angle last applied by setControllerRotation; reset() sets it back to 0. A 180-degree gap
     * from it means width and height must not be swapped again.
     */
    private float lastRotation = ROTATION_DEFAULT;

    /**
     * Display rotation recorded by enterFullScreen and added to every sensor-derived angle in
     * ControllerRotationListener, so angles are relative to the screen's starting orientation.
     */
    private int baseRotation = ROTATION_ANGLE_INVALID;

    /**
     * 播放视图角度
     */
    private int lastControllerRotation = ROTATION_ANGLE_INVALID;

    /**
     * 自动旋转标识
     */
    private boolean autoRotateEnabled;

    /**
     * Created lazily only when autoRotateEnabled is set. It is enabled by DelayedInitTask,
     * disabled by exitFullScreen, and toggled with window visibility while in full screen.
     */
    private ControllerRotationListener rotationListener;

    /**
     * Set only when the context is a ComponentActivity; this controller observes it to track
     * activity destruction.
     */
    private Lifecycle lifecycle;

    /**
     * A new Handler is created on each scheduleDelayedInit call. onDetachedFromWindow clears its
     * pending tasks so DelayedInitTask cannot run after detach.
     */
    private Handler handler;

    /**
     * Compares sensor readings with activityRotation and unlocks the activity orientation on a
     * match; it is created lazily on the first enterFullScreen.
     */
    private ActivityOrientationListener activityOrientationListener;

    /**
     * 自动旋转角度
     */
    private int activityRotation = ROTATION_ANGLE_INVALID;

    /**
     * Posted by showControls and the accessibility delegates. After hiding the bar, a paused
     * player keeps the bottom bar in full screen, or gets the big play button back in card mode,
     * so a paused video always has a visible play control.
     */
    protected Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            hideControls();
            if (isPaused()) {
                if (isFullScreen()) {
                    if (bottomLayout != null) {
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (bottomLayout != null) {
                        bottomLayout.setVisibility(View.GONE);
                    }

                    if (centerStartButton != null) {
                        centerStartButton.setVisibility(View.VISIBLE);
                        centerStartButton.setImageResource(R.drawable.gdp_videokit_ic_public_play_big);
                    }
                }
            }
        }
    };

    /**
     * True from drag start until release, or until an immediate screen-reader seek. While it is
     * set, updateProgress returns early so player positions do not move the thumb under the user's
     * finger.
     */
    private boolean seeking = false;

    /**
     * 判断自动旋转角度是否改变过
     */
    private boolean rotationApplied = false;

    /**
     * 限制播放状态
     */
    private boolean restrictedPlay = false;

    /**
     * 仅在Activity中允许继续播放
     */
    private boolean activityOnlyPlay = false;

    /**
     * Set by the accessibility delegates. While it is true and a screen reader is on, showControls
     * skips the auto-hide so focused controls stay visible.
     */
    private boolean accessibilityFocused;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public WiseVideoCardController(@NonNull Context context) {
        // Only delegates to the base class; views are bound later by initViews and
        // bindCenterViews.
        super(context);
    }

    /**
     * Does nothing unless autoRotateEnabled, which setEnableFullScreenAnim(false) sets. The
     * listener is created once and re-enabled on later calls.
     */
    private void startRotationListener(Context context) {
        if (context == null || !autoRotateEnabled) {
            return;
        }
        if (rotationListener == null) {
            rotationListener = new ControllerRotationListener(context, SensorManager.SENSOR_DELAY_NORMAL, this);
        }
        rotationListener.enable();
    }

    /**
     * Reads the current resource configuration, not the sensor, so it reflects the orientation the
     * activity is laid out in.
     */
    private boolean isPortrait(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * When hosted directly in an activity, the navigation bar is forced to black to match the
     * video background.
     */
    @Override
    public void attachToContext(Context context) {
        super.attachToContext(context);
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setNavigationBarColor(Color.BLACK);
        }
    }

    /**
     * 初始化视图
     */
    @Override
    public void initViews() {
        // Makes initViews idempotent: after the first inflate it returns without rebinding
        // listeners or adding a second lifecycle observer.
        if (controlView != null) {
            return;
        }
        // In age adapter mode the alternate stub is tried first. If the layout has no such id, the
        // lookup below falls back to the default stub.
        if (TextSizeUtils.isAgeAdapterMode(context) && controlStub == null && containerView != null) {
            controlStub = containerView.findViewById(R.id.video_stub_age);
        }

        if (controlStub == null && containerView != null) {
            controlStub = containerView.findViewById(R.id.video_stub);
        }

        // A ViewStub can inflate only once, because it replaces itself in the hierarchy; keeping
        // the result in controlView is what lets the guard above work.
        if (controlView == null && controlStub != null) {
            controlView = controlStub.inflate();
        }

        bottomLayout = controlView.findViewById(R.id.bottom);
        centerControl = controlView.findViewById(R.id.center_control);
        landControl = controlView.findViewById(R.id.land_control);
        portControl = controlView.findViewById(R.id.port_control);
        timeLayout = controlView.findViewById(R.id.time_layout);
        // Making the time row important and clickable lets a screen reader treat position and
        // duration as one focusable node, which setTimeLayoutAccessibility then watches.
        timeLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        timeLayout.setClickable(true);

        positionText = controlView.findViewById(R.id.position);
        TextSizeUtils.applyTextSize(context, positionText,
            getContext().getResources().getDimension(R.dimen.emui_text_size_caption1));
        durationText = controlView.findViewById(R.id.duration);
        TextSizeUtils.applyTextSize(context, durationText,
            getContext().getResources().getDimension(R.dimen.emui_text_size_caption1));

        seekBar = controlView.findViewById(R.id.seek);
        landFullScreenButton = controlView.findViewById(R.id.land_full_screen);
        landMuteButton = controlView.findViewById(R.id.land_mute);
        portFullScreenButton = controlView.findViewById(R.id.port_full_screen);
        portMuteButton = controlView.findViewById(R.id.port_mute);
        landPlayButton = controlView.findViewById(R.id.land_play);
        loadingLayout = controlView.findViewById(R.id.loading);

        centerControl.setOnClickListener(this);
        landFullScreenButton.setOnClickListener(this);
        portFullScreenButton.setOnClickListener(this);
        landMuteButton.setOnClickListener(this);
        portMuteButton.setOnClickListener(this);
        landPlayButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);

        // The loading overlay does not consume clicks, so taps still reach the controller while it
        // is shown.
        loadingLayout.setClickable(false);
        if (seekBar != null) {
            // Insets the time labels by the seek bar's start padding so their text lines up with
            // the ends of the track. In right-to-left layouts the sides swap, and the duration
            // sits on the left.
            int padding = seekBar.getPaddingStart();
            if (durationText != null) {
                if (LayoutDirectionUtil.isRtl(seekBar.getContext())) {
                    durationText.setPadding(padding, 0, 0, 0);
                    positionText.setPadding(0, 0, padding, 0);
                } else {
                    positionText.setPadding(padding, 0, 0, 0);
                    durationText.setPadding(0, 0, padding, 0);
                }
            }
        }

        // Only a ComponentActivity exposes a Lifecycle here; other contexts leave
        // activityDestroyed false for good.
        if (context instanceof ComponentActivity) {
            ComponentActivity componentActivity = (ComponentActivity) context;
            lifecycle = componentActivity.getLifecycle();
            lifecycle.addObserver(this);
        }
        // All accessibility delegates are installed only if a screen reader is on at this moment;
        // enabling it later has no effect on these views.
        initSeekBarAccessibility();
        setTimeLayoutAccessibility();
        setOnClickListener(this);
        setAccessibilityDelegates();
    }

    /**
     * In full screen inside an activity, back leaves full screen and consumes the event; otherwise
     * the base class decides.
     */
    @Override
    public boolean onBackPressed() {
        if (context instanceof Activity && isFullScreen()) {
            leaveFullScreen();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Clearing lastRotation makes the next rotation be measured from 0, so the width/height swap
     * in setControllerRotation starts fresh.
     */
    @Override
    public void reset() {
        super.reset();
        lastRotation = 0.0F;
    }

    /**
     * 刷新播放进度
     */
    @Override
    protected int updateProgress() {
        // Returns 0 without touching the UI while seeking, before the player is ready, or while
        // playState is below 3, which keeps the seek bar from jumping during preparation.
        if (player == null || seeking || !isPlayerReady()) {
            return 0;
        }

        if (playState < 3) {
            return 0;
        }

        int position = (int) player.getCurrentPosition();
        int duration = (int) player.getDuration();
        // Each tick records position and duration per videoId in the shared stats store, even when
        // no seek bar exists.
        VideoStatsStore.getInstance().putTimestamp(videoId, position);
        VideoStatsStore.getInstance().putDuration(videoId, duration);
        if (seekBar != null) {
            if (duration > 0) {
                seekBar.setEnabled(true);
                // Multiplying by 1.0 forces floating-point division. Example: position 30000,
                // duration 120000, max 1000 gives 0.25 × 1000 = 250, whereas integer division
                // would give 0.
                int progressPos = (int) (position * 1.0 / duration * seekBar.getMax());
                seekBar.setProgress(progressPos);
            } else {
                // A non-positive duration disables dragging, since there is nothing to map
                // progress onto.
                seekBar.setEnabled(false);
            }
            int percentage = player.getBufferedPercentage();
            if (percentage >= 95) {
                // 当缓冲达到95%的时候,直接设置满
                seekBar.setSecondaryProgress(seekBar.getMax());
            } else {
                // The percentage is scaled by 10; for example, 40 gives 400, which is 40 percent
                // of the bar when its max is 1000.
                seekBar.setSecondaryProgress(percentage * 10);
            }
        }

        if (durationText != null) {
            durationText.setText(formatTime(duration));
        }
        if (positionText != null) {
            positionText.setText(formatTime(position));
        }
        return position;
    }

    @Override
    public void showPlayDialog() {
        VideoNetChangeDialog dialog;
        if (videoName == null) {
            dialog = new VideoNetChangeDialog(context);
        } else {
            dialog = new VideoNetChangeDialog(context, videoName);
        }

        dialog.setCallback(new VideoNetChangeDialog.NetChangeCallback() {
            @Override
            public void onContinue() {
                // Continue is ignored entirely when playback is limited to activities and this
                // controller is hosted elsewhere.
                if (activityOnlyPlay && !(context instanceof Activity)) {
                    return;
                }

                // 判断网络是否可用，如果没网显示提示信息，不播放
                if ((!NetworkUtils.isNetworkConnected(context)) && isActive()) {
                    Log2.warn("WiseVideoCardController", "continue Play No Net");
                    ToastHelper.makeText(context, R.string.gdp_video_no_available_network_prompt_toast,
                        Toast.LENGTH_SHORT).show();
                    return;
                }

                if (centerStartButton != null) {
                    centerStartButton.setVisibility(View.GONE);
                }

                // When the host activity has been destroyed, nothing is played. Every registered,
                // unreleased view with the same URL is destroyed through VideoEntireController,
                // and every entry, including null and non-matching ones, is removed from the map.
                if (activityDestroyed) {
                    Log2.verbose("WiseVideoCardController", "WiseVideo Destroy dialog click start video");
                    Iterator<WiseVideoView> iterator = WiseVideoView.getWiseVideoMap().iterator();
                    while (iterator.hasNext()) {
                        WiseVideoView wiseVideoView = iterator.next();
                        if (wiseVideoView != null) {
                            String tempUrl = wiseVideoView.getUrl();
                            if (!TextUtils.isEmpty(tempUrl) && tempUrl.equals(videoUrl)
                                && !wiseVideoView.isReleased()) {
                                VideoEntireController.getInstance().destroyVideo(wiseVideoView.getVideoKey());
                            }
                        }
                        iterator.remove();
                    }
                } else {
                    if (callback != null) {
                        callback.play();
                    }
                }

                // Reached both after a normal play and after the destroy sweep, so the same event
                // is dispatched in either case.
                dispatchEvent(5, 1);
            }

            @Override
            public void onCancel() {
                if (isFullScreen()) {
                    if (callback != null) {
                        callback.stop();
                    }
                } else {
                    if (!isPlayerReady()) {
                        dispatchEvent(4, 1);
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * Shared by all AccessibilityEventDelegate instances. Losing focus restarts the three-second
     * auto-hide unless paused or buffering, and gaining focus shows the controls, which then stay
     * up because accessibilityFocused is true.
     */
    private void handleAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
            accessibilityFocused = false;
            if (!isPaused() && !isBuffering()) {
                postDelayed(hideControlsTask, 3000L);
            }
        }

        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
            accessibilityFocused = true;
            showControls();
        }
    }

    /**
     * Unlike startRotationListener, this does not depend on autoRotateEnabled; enterFullScreen
     * always starts it when a context exists.
     */
    private void startActivityRotationListener(Context context) {
        if (context == null) {
            return;
        }
        if (activityOrientationListener == null) {
            activityOrientationListener = new ActivityOrientationListener(context, SensorManager.SENSOR_DELAY_NORMAL,
                this);
        }
        activityOrientationListener.enable();
    }

    /**
     * 隐藏控制器控件
     */
    @Override
    public void hideControls() {
        // Only the bottom bar is hidden; the center controls and loading overlay keep their
        // visibility, and the flag guards against repeated work.
        if (controlsVisible) {
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.GONE);
            }
            controlsVisible = false;
        }
    }

    @Override
    public void bindCenterViews() {
        super.bindCenterViews();
        if (containerView != null) {
            centerStartButton = containerView.findViewById(R.id.center_start);
            bgImage = containerView.findViewById(R.id.image);
        }

        if (centerStartButton != null) {
            centerStartButton.setOnClickListener(this);
        }
    }

    @Override
    public void showControls() {
        if (!controlsVisible) {
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            controlsVisible = true;
        }

        removeCallbacks(hideControlsTask);
        if (!ScreenReaderUtils.getInstance().isScreenReaderEnabled() || !accessibilityFocused ) {
            postDelayed(hideControlsTask, 3000);
        }

    }

    @Override
    public boolean onStartPlay() {
        if (!NetworkUtils.isNetworkConnected(context)) {
            handleNoNetwork();
            return false;
        }
        return super.onStartPlay();
    }

    /**
     * Hides the view whenever its URL is empty, so a missing video or cover leaves no blank button
     * or image.
     */
    private void updateImageVisibility(ImageView imageView, String url) {
        if (imageView != null) {
            imageView.setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
        }
    }

    /**
     * Used for portrait videos when full screen starts. If the layout is portrait and the recorded
     * activity rotation is 0, the view is turned 90 degrees; other rotations leave it unchanged.
     */
    private void onRotationChanged(int rotation) {
        if (isPortrait(context) && rotation == 0) {
            setControllerRotation(90.0F);
        }
    }

    /**
     * 松开seek bar时调用
     */
    @Override
    public void b(HwSeekBar bar) {
        if (!isPlayerReady()) {
            return;
        }
        if (player != null) {
            long duration = player.getDuration();
            int max = (seekBar != null) ? seekBar.getMax() : 0;
            long progress = (seekBar != null) ? seekBar.getProgress() : 0L;
            int newPosition = (max != 0) ? (int) (duration * progress / max) : 0;
            player.seekTo(newPosition);
            seeking = false;

            post(progressUpdater);
            showControls();
            if (isPaused() && callback != null) {
                callback.play();
            }
        }
    }

    /**
     * 开始拖动seek bar时调用
     */
    @Override
    public void a(HwSeekBar bar) {
        dispatchEvent(5, 12);
        seeking = true;
        removeCallbacks(progressUpdater);
        removeCallbacks(hideControlsTask);
    }

    /**
     * seek bar进度变化
     */
    @Override
    public void a(HwSeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            if (!isPlayerReady()) {
                return;
            }
            if (player != null) {
                long duration = player.getDuration();
                int max = (seekBar != null) ? seekBar.getMax() : 0;
                int newPosition = (max != 0) ? (int) (duration * progress / max) : 0;
                if (positionText != null) {
                    positionText.setText(formatTime(newPosition));
                }
                if (ScreenReaderUtils.getInstance().isScreenReaderEnabled()) {
                    if (player != null) {
                        player.seekTo(newPosition);
                    }
                    seeking = false;

                    post(progressUpdater);
                    showControls();
                    if (isPaused() && callback != null) {
                        callback.play();
                    }
                }
            }
        }
    }

    /**
     * Updates icons only when the callback's own mute state agrees with the requested one; if the
     * callback is null or disagrees, the icons stay as they are.
     */
    private void setMuteIcons(boolean isShowMuteIcon) {
        if (isShowMuteIcon) {
            if (callback != null && callback.isMuted()) {
                setSoundOffIcons();
            }
        } else {
            if (callback != null && callback.isUnmuted()) {
                setSoundOnIcons();
            }
        }
    }

    /**
     * Start button path. Without a network the no-network handler runs; with restrictedPlay set,
     * the tap is silently ignored; otherwise it plays and dispatches the same event as the network
     * dialog.
     */
    private void startPlayback() {
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            handleNoNetwork();
        } else {
            if (restrictedPlay) {
                return;
            }
            if (callback != null) {
                callback.play();
            }
            dispatchEvent(5, 1);
        }
    }

    /**
     * Installed on the play, mute and full-screen buttons. It suppresses view-selected events and
     * passes every other unchecked event through handleAccessibilityEvent before normal delivery.
     */
    private class AccessibilityEventDelegate extends View.AccessibilityDelegate {
        @Override
        public void sendAccessibilityEvent(View host, int eventType) {
            if (eventType == AccessibilityEvent.TYPE_VIEW_SELECTED) {
                return;
            }
            super.sendAccessibilityEvent(host, eventType);
        }

        @Override
        public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
            handleAccessibilityEvent(event);
            super.sendAccessibilityEventUnchecked(host, event);
        }
    }

    /**
     * A static class holding only a weak reference, so an enabled sensor listener does not keep
     * the controller alive; every callback bails out once the controller is collected.
     */
    private static class ControllerRotationListener extends OrientationListener {
        private final WeakReference<WiseVideoCardController> controllerRef;

        // 角度初始为0
        private int rotationAngle = 0;

        public ControllerRotationListener(Context context, int rate, WiseVideoCardController controller) {
            super(context, rate);
            controllerRef = new WeakReference<>(controller);
        }

        /**
         * Rotation follows the system auto-rotate setting, read from the controller's context on
         * each check.
         */
        @Override
        public boolean isAutoRotateEnabled() {
            if (this.controllerRef == null) {
                return false;
            }
            WiseVideoCardController controller = controllerRef.get();
            if (controller == null) {
                return false;
            }
            return SystemStatusUtil.isAutoRotateOn(controller.getContext());
        }

        @Override
        public void onOrientationChanged(int screenOrientation) {
            if (controllerRef == null) {
                return;
            }
            WiseVideoCardController controller = controllerRef.get();
            if (controller == null) {
                return;
            }

            // 如果角度在预设的范围内，说明转到期望角度，改为逆时针转90度
            if (screenOrientation >= 76 && screenOrientation <= 105) {
                rotationAngle = 270 + controller.baseRotation;
            } else if (screenOrientation >= 256 && screenOrientation <= 285) {
                rotationAngle = 90 + controller.baseRotation;
            } else if (screenOrientation > 345 || screenOrientation <= 15) {
                rotationAngle = controller.baseRotation;
            }

            // The invalid reading matches none of the bands, so this return only stops the
            // unchanged angle from being reapplied.
            if (screenOrientation == ROTATION_ANGLE_INVALID) {
                return;
            }

            if (rotationAngle >= 360) {
                rotationAngle = rotationAngle - 360;
            }
            // For portrait videos, a reading equal to the captured initial rotation is skipped
            // until some other angle has been applied. After that, rotationApplied stays true
            // until onPlayerReset clears it.
            if (controller.portraitVideo) {
                if (controller.initialRotation == rotationAngle && !controller.rotationApplied) {
                    return;
                }
                controller.rotationApplied = true;
            }

            // setControllerRotation runs only when the angle actually changes, which avoids
            // relayout on every sensor tick.
            if (controller.lastControllerRotation != rotationAngle) {
                controller.lastControllerRotation = rotationAngle;
                controller.setControllerRotation((float) controller.lastControllerRotation);
            }
        }
    }

    /**
     * Handles state 7: hides the spinner and sets both play icons from whether the player is
     * currently playing.
     */
    private void refreshPlayButton() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        refreshMuteState();
        if (player != null) {
            if (player.isPlaying()) {
                setCenterPauseIcon();
                setPauseIcon();
            } else {
                setCenterPlayIcon();
                setPlayIcon();
            }
        }
    }

    /**
     * Handles state 6: shows the spinner and hides the start button; the full-screen play icon is
     * refreshed only in full screen.
     */
    private void showLoading() {
        refreshMuteState();
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (centerStartButton != null) {
            centerStartButton.setVisibility(View.GONE);
        }
        if (isFullScreen()) {
            if (player != null) {
                if (player.isPlaying()) {
                    setPauseIcon();
                } else {
                    setPlayIcon();
                }
            }
        }
    }

    /**
     * Handles state 5. It leaves full screen first so the card layout is restored, stops progress
     * updates, and brings back the cover image and start button.
     */
    private void showCompletedState() {
        if (isFullScreen()) {
            leaveFullScreen();
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        removeCallbacks(progressUpdater);
        hideControls();
        updateBgImage();
        if (centerStartButton != null) {
            centerStartButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles state -1. Only in full screen is a dialog shown, with its negative button hidden.
     * Both its button and the back key stop playback and return to idle. No network overrides the
     * message, and canShowRetry decides whether the failure dialog appears at all.
     */
    private void showErrorDialog() {
        if (isFullScreen()) {
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
            removeCallbacks(hideControlsTask);
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.VISIBLE);
            }

            DialogBuilder builder = new ActivityDialogBuilder();
            builder.setButtonVisibility(DialogInterface.BUTTON_NEGATIVE, View.GONE);
            builder.setButtonListener(new ActivityDialogListener() {
                @Override
                public void onDialogButtonClick(Activity activity, DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.stop();
                    }
                    showIdleState();
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        builder.dismiss("showFailedDialog");
                        if (callback != null) {
                            callback.stop();
                        }
                        showIdleState();
                        return true;
                    }
                    return false;
                }
            });
            if (!NetworkUtils.isNetworkConnected(context)) {
                builder.setMessage(context.getString(R.string.gdp_video_no_available_network_prompt_toast));
                builder.show(context, "showFailedDialog");
                return;
            }
            if (canShowRetry()) {
                builder.setMessage(context.getString(R.string.gdp_video_card_load_failed));
                builder.show(context, "showFailedDialog");
            } else {
                showIdleState();
            }
        } else {
            showIdleState();
        }
    }

    /**
     * Posts DelayedInitTask 30 ms later, on the looper of the calling thread, so rotation work
     * runs after the full-screen layout change; non-activity contexts skip it.
     */
    private void scheduleDelayedInit() {
        if (context instanceof Activity) {
            handler = new Handler();
            handler.postDelayed(new DelayedInitTask(), TIME_DEFAULT);
        }
    }

    /**
     * Handles state 4. In full screen the bar is pinned visible by cancelling the auto-hide; in
     * card mode the start button appears only when the bar is already hidden.
     */
    private void showPausedState() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (isFullScreen()) {
            removeCallbacks(hideControlsTask);
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (bottomLayout != null && bottomLayout.getVisibility() != View.VISIBLE) {
                if (bottomLayout != null) {
                    centerStartButton.setVisibility(View.VISIBLE);
                }
            }
        }
        if (centerStartButton != null) {
            centerStartButton.setSelected(false);
        }
        setCenterPlayIcon();
        setPlayIcon();
    }

    /**
     * Runs once per scheduleDelayedInit: it applies the initial portrait rotation for portrait
     * videos, then starts the sensor-driven rotation listener.
     */
    private class DelayedInitTask implements Runnable {
        @Override
        public void run() {
            if (portraitVideo) {
                onRotationChanged(activityRotation);
            }
            startRotationListener(getContext());
        }
    }

    /**
     * Handles state 3. It restarts progress updates in full screen, syncs the mute icons, hides
     * the cover, spinner and start button, and shows the controls, which starts the auto-hide
     * timer.
     */
    private void showPlayingState() {
        if (isFullScreen()) {
            post(progressUpdater);
        }
        refreshMuteState();
        updateMuteIcons();
        setBgImageVisibility(GONE);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (centerStartButton != null) {
            centerStartButton.setVisibility(View.GONE);
        }

        setCenterPauseIcon();
        setPauseIcon();

        showControls();
    }

    /**
     * Handles state 1: controls are hidden and only the spinner shows until playback begins.
     */
    private void showPreparing() {
        hideControls();
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (centerStartButton != null) {
            centerStartButton.setVisibility(View.GONE);
        }
    }

    /**
     * Handles state 2: starts the progress updater and refreshes the mute icons.
     */
    private void syncMuteState() {
        post(progressUpdater);
        refreshMuteState();
    }

    /**
     * Calls the conditional setMuteIcons, then sets the icons directly from the stored state, so
     * the icons always match it even when the callback disagrees.
     */
    private void updateMuteIcons() {
        boolean muted = isVolumeMuted();
        setMuteIcons(muted);
        if (muted) {
            setSoundOffIcons();
        } else {
            setSoundOnIcons();
        }
    }

    /**
     * Auto-play is refused for mode 2, refused for mode 1 unless on non-metered Wi-Fi, and refused
     * whenever the battery is at 30 or below; for example, 30 refuses and 31 allows.
     */
    private boolean isAutoPlayAllowed() {
        int autoPlayMode = AutoPlaySettings.getAutoPlayMode(getContext());
        if (autoPlayMode == 2) {
            Log2.warn("WiseVideoCardController", "close auto play");
            return false;
        } else if (autoPlayMode == 1) {
            if (!NetworkUtils.isWifiConnected(getContext()) || NetworkUtils.isMobileOrMeteredWifi(getContext())) {
                Log2.warn("WiseVideoCardController", "not wifi, disable auto play");
                return false;
            }
        }
        int batteryLevel = SystemStatusUtil.getBatteryLevel(getContext());
        if (batteryLevel <= 30) {
            Log2.warn("WiseVideoCardController", "not enough battery, disable auto play");
            return false;
        }
        return true;
    }

    /**
     * Without a video key, the answer depends only on playMode being 1. Otherwise the stored
     * status is used: 1 means muted, and -1 falls back to muted when auto-play is allowed or the
     * delegate is ready, but never in full screen.
     */
    private boolean isVolumeMuted() {
        if (TextUtils.isEmpty(videoKey)) {
            return playMode == 1;
        }

        int status = SystemStatusUtil.getVolumeStatus(videoKey);
        boolean delegateReady = VideoDelegate.isDelegateReady();
        Log2.warn("WiseVideoCardController", "volumeStatus = " + status);
        if (status == -1) {
            return (isAutoPlayAllowed() || delegateReady) && !isFullScreen();
        }
        return status == 1;
    }

    /**
     * Locks the activity to its current display orientation: rotation 90 gives landscape, 270
     * gives reverse landscape, and 0 or 180 give portrait. ActivityOrientationListener later
     * releases the lock.
     */
    private void setActivityOrientation() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            int displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            if (displayRotation == Surface.ROTATION_90) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (displayRotation == Surface.ROTATION_270) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Flips the stored status under videoKey: a muted video is written as 2 and dispatches 18, an
     * unmuted one is written as 1 and dispatches 17.
     */
    private void toggleMute() {
        int status;
        if (isVolumeMuted()) {
            setMuteIcons(false);
            SystemStatusUtil.setVolumeStatus(videoKey, 2);
            status = 18;
        } else {
            SystemStatusUtil.setVolumeStatus(videoKey, 1);
            setMuteIcons(true);
            status = 17;
        }
        dispatchEvent(5, status);
    }

    /**
     * Stops the activity sensor and clears the recorded rotation, so no later full-screen session
     * reuses an old angle.
     */
    private void resetActivityRotation() {
        if (activityOrientationListener != null) {
            activityOrientationListener.disable();
        }
        activityRotation = ROTATION_ANGLE_INVALID;
    }

    /**
     * Only disables the listener; it is kept for reuse by the next full-screen entry.
     */
    private void disableRotationListener() {
        if (rotationListener != null) {
            rotationListener.disable();
        }
    }

    /**
     * Each button gets its own delegate instance; nothing is installed when no screen reader is on
     * at init time.
     */
    private void setAccessibilityDelegates() {
        if (ScreenReaderUtils.getInstance().isScreenReaderEnabled()) {
            if (centerControl != null) {
                centerControl.setAccessibilityDelegate(new AccessibilityEventDelegate());
            }
            if (portMuteButton != null) {
                portMuteButton.setAccessibilityDelegate(new AccessibilityEventDelegate());
            }
            if (portFullScreenButton != null) {
                portFullScreenButton.setAccessibilityDelegate(new AccessibilityEventDelegate());
            }
            if (landPlayButton != null) {
                landPlayButton.setAccessibilityDelegate(new AccessibilityEventDelegate());
            }
            if (landMuteButton != null) {
                landMuteButton.setAccessibilityDelegate(new AccessibilityEventDelegate());
            }
            if (landFullScreenButton != null) {
                landFullScreenButton.setAccessibilityDelegate(new AccessibilityEventDelegate());
            }
        }
    }

    /**
     * When the bar is visible it is hidden, and a paused player then keeps the bar in full screen
     * or regains the start button in card mode. When hidden, it reappears only while paused,
     * playing or completed, or in full screen, so taps while idle or preparing do nothing.
     */
    private void toggleControls() {
        if (controlsVisible) {
            hideControls();

            if (isPaused()) {
                if (isFullScreen()) {
                    if (bottomLayout != null) {
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (bottomLayout != null) {
                        bottomLayout.setVisibility(View.GONE);
                    }
                    if (centerStartButton != null) {
                        centerStartButton.setVisibility(View.VISIBLE);
                    }
                }
                if (centerStartButton != null) {
                    centerStartButton.setImageResource(R.drawable.gdp_videokit_ic_public_play_big);
                }
            }

        } else {
            if (isPaused() || isPlaying() || isCompleted() || isFullScreen()) {
                if (centerControl != null) {
                    centerControl.setVisibility(View.VISIBLE);
                }
                showControls();
            }

        }
    }

    /**
     * Play and pause icons here affect only the full-screen button; the center control has its own
     * setters.
     */
    private void setPlayIcon() {
        if (landPlayButton != null) {
            landPlayButton.setImageResource(R.drawable.gdp_videokit_ic_public_play_big);
        }
    }

    private void setPauseIcon() {
        if (landPlayButton != null) {
            landPlayButton.setImageResource(R.drawable.gdp_videokit_ic_public_pause_big);
        }
    }

    /**
     * Sets both mute buttons so the landscape and portrait layouts stay consistent after
     * switching.
     */
    private void setSoundOffIcons() {
        if (landMuteButton != null) {
            landMuteButton.setImageResource(R.drawable.gdp_aguikit_ic_public_sound_off);
        }
        if (portMuteButton != null) {
            portMuteButton.setImageResource(R.drawable.gdp_aguikit_ic_public_sound_off);
        }
    }

    /**
     * Unlike updateMuteIcons, this only changes icons when the callback's state agrees with the
     * stored status.
     */
    private void refreshMuteState() {
        boolean muted = isVolumeMuted();
        setMuteIcons(muted);
    }

    private void setCenterPauseIcon() {
        if (centerControl != null) {
            centerControl.setImageResource(R.drawable.gdp_videokit_ic_public_pause_big);
        }
    }

    /**
     * With a screen reader on, moves accessibility focus to the center control 500 ms after the
     * start button is pressed; the delay lets the play state update first.
     */
    private void performCenterClickAccessibility() {
        if (ScreenReaderUtils.getInstance().isScreenReaderEnabled() && centerControl != null) {
            centerControl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (centerControl != null) {
                        centerControl.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,
                            null);
                    }
                }
            }, 500L);
        }
    }

    private void setCenterPlayIcon() {
        if (centerControl != null) {
            centerControl.setImageResource(R.drawable.gdp_videokit_ic_public_play_big);
        }
    }

    /**
     * Works like AccessibilityEventDelegate, but it also drops window-content-changed events
     * entirely. Losing focus restarts the auto-hide when not paused, without the buffering check.
     */
    private void initSeekBarAccessibility() {
        if (ScreenReaderUtils.getInstance().isScreenReaderEnabled() && seekBar != null) {
            seekBar.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void sendAccessibilityEvent(View host, int eventType) {
                    if (eventType == AccessibilityEvent.TYPE_VIEW_SELECTED) {
                        return;
                    }
                    super.sendAccessibilityEvent(host, eventType);
                }

                @Override
                public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                    if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
                        return;
                    }

                    if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                        accessibilityFocused = false;
                        if (!isPaused()) {
                            postDelayed(hideControlsTask, 3000L);
                        }
                    }

                    if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                        accessibilityFocused = true;
                        showControls();
                    }
                    super.sendAccessibilityEventUnchecked(host, event);
                }
            });
        }
    }

    /**
     * Keeps the time row in the same focus tracking as the buttons, so reading the times with a
     * screen reader holds the controls visible.
     */
    private void setTimeLayoutAccessibility() {
        if (ScreenReaderUtils.getInstance().isScreenReaderEnabled() && timeLayout != null) {
            timeLayout.setAccessibilityDelegate(
                    new View.AccessibilityDelegate() {
                        @Override
                        public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                            if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                                accessibilityFocused = false;
                                if (!isPaused()) {
                                    postDelayed(hideControlsTask, 3000L);
                                }
                            }
                            if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                                accessibilityFocused = true;
                                showControls();
                            }
                            super.sendAccessibilityEventUnchecked(host, event);
                        }
                    });
        }
    }

    /**
     * Maps sensor readings to 90 for 76–105, to 270 for 256–285, to 0 for above 345 or up to 15,
     * and to -1 for anything else. When the mapped value equals the activity rotation recorded on
     * entering full screen, the listener disables itself and unlocks the orientation.
     */
    private class ActivityOrientationListener extends OrientationListener {
        private final WeakReference<WiseVideoCardController> controllerRef;

        public ActivityOrientationListener(Context context, int rate, WiseVideoCardController controller) {
            super(context, rate);
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            int rotation;

            // 如果角度传感器判断不出来方向，返回
            if (orientation == ROTATION_ANGLE_INVALID) {
                return;
            }

            if (orientation >= 76 && orientation <= 105) {
                rotation = 90;
            } else if (orientation >= 256 && orientation <= 285) {
                rotation = 270;
            } else if (orientation <= 345 && orientation > 15) {
                rotation = ROTATION_ANGLE_INVALID;
            } else {
                rotation = 0;
            }

            if (controllerRef != null) {
                WiseVideoCardController controller = controllerRef.get();
                if (controller != null && rotation == controller.activityRotation) {
                    if (controller.getContext() instanceof Activity) {
                        controller.resetActivityRotation();
                        Activity activity = (Activity) controller.getContext();
                        // When the delegate is paused the activity goes back to portrait;
                        // otherwise the orientation is left unspecified for the system to choose.
                        int orientationPortrait = VideoDelegate.isDelegatePaused()
                            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                        activity.setRequestedOrientation(orientationPortrait);
                    }
                }
            }
        }
    }

    private void setSoundOnIcons() {
        if (landMuteButton != null) {
            landMuteButton.setImageResource(R.drawable.gdp_aguikit_ic_public_sound);
        }
        if (portMuteButton != null) {
            portMuteButton.setImageResource(R.drawable.gdp_aguikit_ic_public_sound);
        }
    }

    /**
     * Null-safe, because bgImage exists only after bindCenterViews finds it.
     */
    private void setBgImageVisibility(int visibility) {
        if (bgImage != null) {
            bgImage.setVisibility(visibility);
        }
    }

    @Override
    protected void onPlayerReset() {
        rotationApplied = false;
        super.onPlayerReset();
    }

    /**
     * 进入全屏
     */
    protected void enterFullScreen() {
        if (autoRotateEnabled) {
            scheduleDelayedInit();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            baseRotation = SystemStatusUtil.getRotation(activity);
            activityRotation = SystemStatusUtil.getRotation(activity);
        }
        if (portControl != null) {
            portControl.setVisibility(View.INVISIBLE);
        }
        if (landControl != null) {
            landControl.setVisibility(View.VISIBLE);
        }
        if (centerStartButton != null) {
            centerStartButton.setVisibility(View.GONE);
        }
        if (player != null) {
            if (player.isPlaying()) {
                setPauseIcon();
            } else {
                setPlayIcon();
            }
        }
        if (centerStartButton != null) {
            centerStartButton.setImageResource(R.drawable.gdp_aguikit_ic_public_reduce);
        }

        post(progressUpdater);
        showControls();
        startActivityRotationListener(getContext());
        setActivityOrientation();
        refreshMuteState();
    }

    /**
     * 进入空闲状态
     */
    protected void showIdleState() {
        hideControls();
        if (centerStartButton != null) {
            if (TextUtils.isEmpty(videoUrl)) {
                centerStartButton.setVisibility(View.GONE);
            } else {
                centerStartButton.setVisibility(View.VISIBLE);
            }
        }
        updateBgImage();
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.GONE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 退出全屏
     */
    protected void exitFullScreen() {
        showControls();
        disableRotationListener();
        if (portFullScreenButton != null) {
            portFullScreenButton.setImageResource(R.drawable.gdp_aguikit_ic_public_enlarge);
        }
        if (landControl != null) {
            landControl.setVisibility(View.INVISIBLE);
        }
        if (portControl != null) {
            portControl.setVisibility(View.VISIBLE);
        }

        if (centerControl != null) {
            centerControl.setVisibility(View.VISIBLE);
        }
        refreshMuteState();
        if (centerStartButton != null) {
            centerStartButton.setImageResource(R.drawable.gdp_videokit_ic_public_play_big);
        }
    }

    /**
     * Does nothing before a player exists; after that, the cover is visible exactly when its URL
     * is non-empty.
     */
    protected void updateBgImage() {
        if (player == null) {
            return;
        }
        setBgImageVisibility(TextUtils.isEmpty(bgImageUrl) ? GONE : VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gdp_wisevideo_card_controller;
    }

    /**
     * Each button routes to its own action. A click on the controller itself toggles the controls
     * only with a screen reader on and not paused; plain touches take the onSingleTapConfirmed
     * path instead.
     */
    @Override
    public void onClick(View view) {
        if (view == centerStartButton) {
            startPlayback();
            performCenterClickAccessibility();
        } else if (view == centerControl || view == landPlayButton) {
            onPlayClick();
        } else if (view == landMuteButton || view == portMuteButton) {
            toggleMute();
        } else if (view == landFullScreenButton || view == portFullScreenButton) {
            onFullScreenClick();
        } else if (view == this && ScreenReaderUtils.getInstance().isScreenReaderEnabled() && !isPaused()) {
            removeCallbacks(hideControlsTask);
            toggleControls();
        }
    }

    /**
     * Rotation tracking is reset only while active. Clearing the handler removes any pending
     * DelayedInitTask so it cannot rotate a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (isActive()) {
            resetActivityRotation();
            activityRotation = ROTATION_ANGLE_INVALID;
        }
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returning false leaves double taps unhandled.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    /**
     * Without a screen reader, a tap toggles the controls; the tap is always consumed, even when
     * the screen reader handles it through onClick.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (!ScreenReaderUtils.getInstance().isScreenReaderEnabled()) {
            toggleControls();
        }
        return true;
    }

    /**
     * Only ComponentActivity owners are tracked. Resume clears and destroy sets the flag that
     * showPlayDialog's continue path checks.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
        if (lifecycleOwner instanceof ComponentActivity) {
            if (event == Lifecycle.Event.ON_RESUME) {
                activityDestroyed = false;
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                activityDestroyed = true;
            }
        }
    }

    /**
     * Only the view rotation listener is affected, and only in full screen; it pauses the sensor
     * while the window is hidden and resumes when visible.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (rotationListener == null) {
            return;
        }

        if (isFullScreen()) {
            if (visibility == VISIBLE) {
                rotationListener.enable();
            } else {
                rotationListener.disable();
            }
        }
    }

    /**
     * portraitVideo comes from isFullScreen, restrictedPlay from isMuted, and activityOnlyPlay
     * from isShowBackground. The start button and cover are hidden when their URLs are empty.
     */
    @Override
    public void setBaseInfo(VideoConfig videoConfig) {
        super.setBaseInfo(videoConfig);
        this.bgImageUrl = videoConfig.getCoverUrl();
        this.portraitVideo = videoConfig.isFullScreen();
        updateImageVisibility(centerStartButton, this.videoUrl);
        updateImageVisibility(bgImage, this.bgImageUrl);
        this.restrictedPlay = videoConfig.isMuted();
        this.activityOnlyPlay = videoConfig.isShowBackground();

        if (centerStartButton != null) {
            centerStartButton.setVisibility(TextUtils.isEmpty(videoUrl) ? GONE : VISIBLE);
        }
    }

    /**
     * Skips angles within 0.001 of the current one. Size is captured before rotating. Example:
     * 1080 wide, 600 high, turned to 90 from 0 gives translationX 240 and translationY -240, and
     * the layout becomes 600 wide by 1080 high. A 180-degree change keeps the size and
     * translation.
     */
    @Override
    protected void setControllerRotation(Float rotation) {
        if (initialRotation < ROTATION_DEFAULT) {
            initialRotation = getRotation();
        }

        if (Math.abs(rotation - getRotation()) > 0.001) {
            int currentWidth = getWidth();
            int currentHeight = getHeight();

            super.setRotation(rotation);

            if (rotation == ROTATION_DEFAULT || Math.abs(initialRotation - rotation) == 180.0F) {
                setTranslationX(0);
                setTranslationY(0);
            } else if (Math.abs(lastRotation - rotation) != 180.0F) {
                setTranslationX(LayoutDirectionUtil.isRtl(getContext()) ?
                    (currentHeight - currentWidth) / 2.0f : (currentWidth - currentHeight) / 2.0f);

                setTranslationY((currentHeight - currentWidth) / 2.0f);
            }

            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (Math.abs(lastRotation - rotation) != 180.0F) {
                layoutParams.height = currentWidth;
                layoutParams.width = currentHeight;
            } else {
                layoutParams.height = currentHeight;
                layoutParams.width = currentWidth;
            }

            lastRotation = rotation;

            // On API levels above 23 the landscape controls are forced to lay out again so they
            // match the swapped size.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && landControl != null) {
                landControl.forceLayout();
            }

            requestLayout();
        }
    }

    /**
     * Sensor auto-rotation is turned on exactly when the full-screen animation is turned off.
     */
    @Override
    public void setEnableFullScreenAnim(boolean enable) {
        super.setEnableFullScreenAnim(enable);
        autoRotateEnabled = !enable;
    }

    /**
     * A protected hook that subclasses can override to suppress the failure dialog and go straight
     * to idle.
     */
    protected boolean canShowRetry() {
        return true;
    }

    /**
     * The base class stores the state first; each known code then runs its UI routine, and unknown
     * codes change nothing here.
     */
    @Override
    public void setPlayState(int playState) {
        Log2.warn("WiseVideoCardController", "setPlayState :" + playState);
        super.setPlayState(playState);
        switch (playState) {
            case -1:
                showErrorDialog();
                break;
            case 0:
                showIdleState();
                break;
            case 1:
                showPreparing();

                break;
            case 2:
                syncMuteState();
                break;
            case 3:
                showPlayingState();
                break;
            case 4:
                showPausedState();
                break;
            case 5:
                showCompletedState();
                break;
            case 6:
                showLoading();
                break;
            case 7:

                refreshPlayButton();
                break;
            default:
                break;
        }
    }

    /**
     * Code 11 enters and code 10 leaves full screen after the base class records the state; other
     * codes are ignored here.
     */
    @Override
    public void setViewState(int viewState) {
        super.setViewState(viewState);
        switch (viewState) {
            case 11:
                enterFullScreen();
                break;
            case 10:
                exitFullScreen();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the cover image view, which is null until bindCenterViews finds it in the container.
     */
    @Override
    public ImageView getBackImage() {
        return bgImage;
    }
}
