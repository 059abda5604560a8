/*
 * Adapts an ExoPlayer to the MediaPlayerBase interface and can route media reads through a disk
 * cache chosen by cacheKey. The expected order is: setDataSource builds mediaSource, initialize
 * builds a fresh player (releasing any earlier one) and sets it to play when ready, prepareMedia
 * hands it the stored source with any saved surface and speed and prepares it, and release tears
 * it down. Surface and speed live in fields so they survive a player rebuild, while repeat and
 * volume reach only the current player. Player events come back through the Player.Listener
 * methods and are turned into callback calls; the load-control wrapper reports preparation on the
 * main thread.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.video.VideoSize;
import com.huawei.hmf.services.internal.ApplicationContext;

public class ExoMediaPlayer extends MediaPlayerBase implements Player.Listener {

    /**
     * Main-looper handler used to move the prepared notification off the player's internal thread;
     * release clears its pending posts.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Context context;

    private ExoPlayer player;

    private ConcatenatingMediaSource mediaSource;

    /**
     * Last state pair forwarded by onPlayerStateChanged, kept only to drop repeated reports;
     * release resets both to IDLE/false.
     */
    private int playbackState = Player.STATE_IDLE;

    private boolean playWhenReady = false;

    private String cacheKey;

    private MediaSourceFactory sourceFactory;

    private Cache cache;

    /**
     * Set when a BUFFERING state has been reported, so that READY emits a buffering-end info only
     * after a matching start.
     */
    private boolean buffering;

    private PlaybackParameters playbackParameters;

    private Surface surface;

    private RenderersFactory renderersFactory;

    private TrackSelector trackSelector;

    private LoadControl loadControl;

    /**
     * Detaches the listener before releasing so no further events reach this object, then resets
     * the saved state. mediaSource and the reusable factories are kept, so initialize followed by
     * prepareMedia can play the same source again.
     */
    @Override
    public void release() {
        if (player != null) {
            player.removeListener(this);
            player.release();
            player = null;
        }
        handler.removeCallbacksAndMessages(null);
        surface = null;
        buffering = false;
        playbackState = Player.STATE_IDLE;
        playWhenReady = false;
        playbackParameters = null;
    }

    public ExoMediaPlayer(Context context, String cacheKey) {
        this.context = context;
        this.cacheKey = cacheKey;
        this.sourceFactory = new MediaSourceFactory(context);
    }

    /**
     * Looks up the cache once by cacheKey and keeps it in the field; returns null when no cache is
     * found. Network or upstream reads come from sourceFactory, cached spans are read back with
     * FileDataSource and written through a CacheDataSink. FLAG_BLOCK_ON_CACHE makes a read wait
     * while another reader holds the same span, and FLAG_IGNORE_CACHE_ON_ERROR bypasses the cache
     * after a cache error.
     */
    private DataSource.Factory createCacheDataSourceFactory() {
        if (cache == null) {
            cache = CacheProvider.getCache(cacheKey);
        }
        if (cache == null) {
            return null;
        }
        CacheDataSink.Factory cacheDataSinkFactory =
            new CacheDataSink.Factory().setCache(cache).setFragmentSize(20480L);
        return new CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(
            sourceFactory.createDataSourceFactory()).setCacheReadDataSourceFactory(new FileDataSource.Factory())
            .setCacheWriteDataSinkFactory(cacheDataSinkFactory)
            .setFlags(CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
            .setEventListener(null);
    }

    /**
     * With an empty or null cacheKey the source is built from sourceFactory as it is. With a key
     * but no cache available, the method returns early and mediaSource keeps its previous value
     * (null on first use), so a later prepareMedia does nothing.
     */
    @Override
    public void setDataSource(String uri) {
        if (!TextUtils.isEmpty(cacheKey)) {
            DataSource.Factory cacheDataSourceFactory = createCacheDataSourceFactory();
            if (cacheDataSourceFactory == null) {
                return;
            }
            sourceFactory.setDataSourceFactory(cacheDataSourceFactory);
        }
        mediaSource = sourceFactory.createMediaSource(uri);
    }

    /**
     * Stored even without a player so prepareMedia can attach it to a player built later.
     */
    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setVideoSurface(surface);
        }
    }

    /**
     * Not stored: a player built by a later initialize starts without this repeat setting.
     */
    @Override
    public void setRepeat(boolean repeat) {
        if (player != null) {
            player.setRepeatMode(repeat ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        }
    }

    /**
     * Kept so prepareMedia reapplies the speed to a rebuilt player.
     */
    @Override
    public void setSpeed(Float speed) {
        playbackParameters = new PlaybackParameters(speed);
        if (player != null) {
            player.setPlaybackParameters(playbackParameters);
        }
    }

    /**
     * ExoPlayer has one volume, so the two channels are averaged, e.g. 0.2 and 0.8 give 0.5.
     */
    @Override
    public void setVolume(Float leftVolume, Float rightVolume) {
        if (player != null) {
            player.setVolume((leftVolume + rightVolume) / 2);
        }
    }

    /**
     * The renderers factory, track selector and load control are created once and reused for every
     * player this object builds. Any existing player is released first without removing the
     * listener.
     */
    @Override
    public void initialize(String userAgent) {
        if (player != null) {
            player.release();
            player = null;
        }

        sourceFactory.setUserAgent(userAgent);
        if (renderersFactory == null) {
            renderersFactory = new DefaultRenderersFactory(ApplicationContext.getContext());
        }

        ExoPlayer.Builder builder = new ExoPlayer.Builder(ApplicationContext.getContext(), renderersFactory);
        if (trackSelector == null) {
            trackSelector = new DefaultTrackSelector(ApplicationContext.getContext());
        }
        builder.setTrackSelector(trackSelector);

        // The wrapper is what lets onPrepared reach callback; a load control already set is reused
        // as is.
        loadControl = loadControl == null ? new LoadControlWrapper(new DefaultLoadControl())
            : loadControl;
        builder.setLoadControl(loadControl);

        player = builder.build();

        // Sets play-when-ready before the listener is added, so this first change is not reported
        // through the listener.
        resume();
        player.addListener(this);
    }

    @Override
    public boolean isLive() {
        return false;
    }

    /**
     * Playing means play-when-ready in BUFFERING or READY; IDLE and ENDED always give false.
     */
    @Override
    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        if (player.getPlaybackState() == Player.STATE_BUFFERING || player.getPlaybackState() == Player.STATE_READY) {
            return player.getPlayWhenReady();
        }
        return false;
    }

    @Override
    public void pause() {
        if (player == null) {
            return;
        }
        player.setPlayWhenReady(false);
    }

    /**
     * Requires setDataSource first and a player from initialize; otherwise it silently does
     * nothing.
     */
    @Override
    public void prepareMedia() {
        if (mediaSource == null) {
            return;
        }
        if (player != null) {
            // Acts only as a null check, since the field can hold nothing but PlaybackParameters.
            if (playbackParameters instanceof PlaybackParameters) {
                player.setPlaybackParameters(playbackParameters);
            }
            if (surface != null) {
                player.setVideoSurface(surface);
            }
            player.setMediaSource(mediaSource);
            player.prepare();
        }
    }

    @Override
    public void play() {
        if (player == null) {
            return;
        }
        player.setPlayWhenReady(true);
    }

    /**
     * Same effect as play; called by initialize so a newly built player starts as soon as it is
     * ready.
     */
    public void resume() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition,
        int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    public void onSeekProcessed() {

    }

    /**
     * Forwards only width and height to the callback.
     */
    @Override
    public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
        if (callback!= null){
            callback.onVideoSizeChanged(videoSize.width,videoSize.height);
        }
    }

    @Override
    public void onMetadata(Metadata metadata) {

    }

    @Override
    public void onCues(CueGroup cueGroup) {

    }

    @Override
    public void seekTo(long time) {
        if (player == null) {
            return;
        }
        player.seekTo(time);
    }

    @Override
    public long getCurrentPosition() {
        if (player == null) {
            return 0;
        }
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (player == null) {
            return 0;
        }
        return player.getDuration();
    }

    @Override
    public int getBufferedPercentage() {
        if (player == null) {
            return 0;
        }
        return player.getBufferedPercentage();
    }

    /**
     * Only ExoPlaybackException carries the type and renderer index forwarded here; other
     * PlaybackException kinds are just logged.
     */
    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        Log2.debug("ExoMediaPlayer", "error = " + error);
        if (callback != null && error instanceof ExoPlaybackException) {
            callback.onError(((ExoPlaybackException) error).type, ((ExoPlaybackException) error).rendererIndex);
        }
        Log2.warn("ExoMediaPlayer", "onPlayerError");
    }

    /**
     * The raw pair is always forwarded to callback, but the info and completion events below fire
     * only when the pair differs from the last one seen.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (callback != null) {
            callback.onPlayerStateChanged(playWhenReady, playbackState);
        }
        Log2.warn("ExoMediaPlayer",
            "onPlayerStateChanged = " + playWhenReady + " playbackState =" + playbackState);
        // Example: a repeated (true, READY) report returns here, while (false, READY) after (true,
        // READY) passes but emits nothing unless buffering was pending.
        if (this.playWhenReady == playWhenReady && this.playbackState == playbackState) {
            return;
        }
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                if (callback != null) {
                    callback.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, getBufferedPercentage());
                }
                buffering = true;
                break;
            // Emits buffering-end only after a buffering-start, so going straight from IDLE to
            // READY reports nothing.
            case Player.STATE_READY:
                if (buffering) {
                    if (callback != null) {
                        callback.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, getBufferedPercentage());
                    }
                    buffering = false;
                }
                break;
            case Player.STATE_ENDED:
                if (callback != null) {
                    callback.onCompletion();
                }
                break;
        }
        // Updated after the switch so the next call compares against this report.
        this.playbackState = playbackState;
        this.playWhenReady = playWhenReady;
    }

    @Override
    public void onTracksChanged(@NonNull Tracks trackGroups) {
        if (callback != null) {
            callback.onTracksChanged();
        }
    }

    /** 首帧渲染时，若正在播放则通知开始渲染。 */
    @Override
    public void onRenderedFirstFrame() {
        // Avoids reporting a rendering start for a first frame drawn while paused.
        if (!isPlaying()) {
            Log2.info("ExoMediaPlayer", "is not Playing");
            return;
        }
        if (callback != null) {
            callback.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START,0);
        }
    }

    /**
     * Passes every LoadControl call through to the wrapped instance and adds a main-thread
     * prepared notification; with a null delegate it answers no allocator, zero back buffer and
     * never load or start.
     */
    private final class LoadControlWrapper implements LoadControl {

        private final LoadControl delegate;

        LoadControlWrapper(LoadControl delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onPrepared() {
            if (delegate != null) {
                delegate.onPrepared();
            }
            if (handler != null) {
                // ExoPlayer calls LoadControl on its playback thread, so the callback is posted to
                // the main looper; the check for callback runs when the post executes.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onPrepared();
                        }
                    }
                });
            }
        }

        @Override
        public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroupArray,
            ExoTrackSelection[] trackSelections) {
            if (delegate != null) {
                delegate.onTracksSelected(renderers, trackGroupArray, trackSelections);
            }
        }

        @Override
        public void onStopped() {
            if (delegate != null) {
                delegate.onStopped();
            }
        }

        @Override
        public void onReleased() {
            if (delegate != null) {
                delegate.onReleased();
            }
        }

        @Override
        public Allocator getAllocator() {
            return delegate != null ? delegate.getAllocator() : null;
        }

        @Override
        public long getBackBufferDurationUs() {
            return delegate != null ? delegate.getBackBufferDurationUs() : 0L;
        }

        @Override
        public boolean retainBackBufferFromKeyframe() {
            return delegate != null && delegate.retainBackBufferFromKeyframe();
        }

        @Override
        public boolean shouldContinueLoading(long playbackPositionUs, long bufferedDurationUs, float playbackSpeed) {
            return delegate != null && delegate.shouldContinueLoading(playbackPositionUs, bufferedDurationUs,
                playbackSpeed);
        }

        @Override
        public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering,
            long targetLiveOffsetUs) {
            return delegate != null && delegate.shouldStartPlayback(bufferedDurationUs, playbackSpeed, rebuffering,
                targetLiveOffsetUs);
        }
    }
}
