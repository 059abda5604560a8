/*
 * Drives a WiseVideoView inside a Robolectric activity against clips served by an in-process HTTP
 * server on a free loopback port, and checks start, pause, seek, the mobile-data question, load
 * errors and full screen through the visible state of the card's views. setUp builds the server
 * and the activity before each test. showCard attaches a fresh card pointed at one served path,
 * and tearDown releases that card and stops the server. The shared requests counter counts hits on
 * every path, so tests use it to tell whether and how often the player fetched a URL. Player work
 * waits on the Robolectric clock, so waitFor idles the main looper for time instead of only
 * sleeping.
 */
package com.huawei.game.dev.gdp.android.sdk.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.dialog.impl.DialogActivity;
import com.huawei.game.dev.gdp.android.sdk.support.AppContextHolder;
import com.huawei.game.dev.gdp.android.sdk.support.AutoPlaySettings;
import com.huawei.game.dev.gdp.android.sdk.support.TextureRenderView;
import com.huawei.game.dev.gdp.android.sdk.video.api.VideoConfig;
import com.huawei.game.dev.gdp.android.sdk.video.api.VideoEntireController;
import com.huawei.game.dev.gdp.android.sdk.video.api.WiseVideoView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * A video card in an activity playing clips from a local HTTP server through ExoPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCardTest {
    /**
     * Counts requests across all served paths. JUnit builds a new test object for each test, so
     * every test starts counting from zero.
     */
    private final AtomicInteger requests = new AtomicInteger();

    private HttpServer server;

    private ComponentActivity activity;

    /**
     * Set only by showCard. tearDown releases it when present, because
     * aFittedVideoFollowsAChangeOfOneSide never builds a card.
     */
    private WiseVideoView view;

    @Before
    public void setUp() throws Exception {
        // Silent WAV clips of 0.5 s and 60 s, and a file no extractor reads.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/clip.wav", wav(4000));
        serve("/long.wav", wav(480000));
        serve("/broken.mp4", "not a video".getBytes());
        server.start();
        // setup() takes the activity through create, start and resume, so setContentView and view
        // lookups work on a live window.
        activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // Set before any card is built, so code that reads the holder gets the test application's
        // context.
        AppContextHolder.getInstance().setContext(activity.getApplicationContext());
    }

    /**
     * Builds a PCM WAV file: a 44-byte RIFF header, then samples 16-bit mono frames. In order, the
     * header holds the RIFF size (36 plus the data bytes), fmt size 16, format 1 (PCM), 1 channel,
     * 8000 Hz, 16000 bytes a second, block align 2, 16 bits, and the data length. For example,
     * wav(4000) is 8044 bytes and lasts 4000 / 8000 = 0.5 s.
     */
    private static byte[] wav(int samples) {
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
            .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2)
            .putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        // The header fills only the first 44 bytes. The rest stays zero from allocate, which is
        // silence in 16-bit PCM.
        return wav.array();
    }

    /**
     * Answers every request on path with status 200, a Content-Length of body.length and the whole
     * body. Each request is counted before anything is sent.
     */
    private void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            // Closing the response stream ends the exchange, so the client sees the body complete.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @After
    public void tearDown() {
        if (view != null) {
            view.release();
        }
        // Stops the server at once, without a grace period for exchanges still open.
        server.stop(0);
    }

    /**
     * Makes a fresh 640x360 card the activity's whole content and points it at path on the local
     * server under videoId. It then returns the center start button, after checking that the
     * button shows before any playback.
     */
    private View showCard(String videoId, String path) {
        view = new WiseVideoView(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(640, 360));
        view.setBaseInfo(new VideoConfig.Builder().setVideoId(videoId)
            .setVideoUrl("http://127.0.0.1:" + server.getAddress().getPort() + path).build());
        View start = view.findViewById(R.id.center_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        return start;
    }

    /**
     * A negative type makes the shadow report no active network. Any other type, such as TYPE_WIFI
     * or TYPE_MOBILE, reports a connected network of that type.
     */
    private void setNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * ExoPlayer's thread waits on the clock, which moves only as the main looper is idled for time.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 1000 rounds. Each round moves the looper clock 20 ms and gives the player's
        // thread 2 ms of real time, so the wait is bounded at about 20 s of looper time. The
        // assert after the loop fails the test if done is still false.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(2);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The tests read playing or paused from the icon inflated into the center control. The pause
     * icon shows while playing and the play icon while paused.
     */
    private boolean centerShows(int drawableId) {
        ImageView center = view.findViewById(R.id.center_control);
        return center != null && shadowOf(center.getDrawable()).getCreatedFromResId() == drawableId;
    }

    @Test
    public void aPauseRequestHoldsTheClipUntilTheUserTapsPlay() throws Exception {
        setNetwork(ConnectivityManager.TYPE_WIFI);
        View start = showCard("clip-1", "/clip.wav");
        start.performClick();
        // The pause is requested right after the tap, while the clip is still loading, so the card
        // has to end up loaded but held at the play icon.
        VideoEntireController.getInstance().pauseVideo("clip-1");
        View loading = view.findViewById(R.id.loading);
        waitFor(() -> loading.getVisibility() == View.GONE && start.getVisibility() == View.VISIBLE);
        assertTrue(centerShows(R.drawable.gdp_videokit_ic_public_play_big));

        view.findViewById(R.id.center_control).performClick();
        waitFor(() -> centerShows(R.drawable.gdp_videokit_ic_public_pause_big) && start.getVisibility() == View.VISIBLE);
        // Resuming after the pause must not fetch the clip a second time, so the server has seen
        // one request in all.
        assertEquals(1, requests.get());
    }

    /**
     * Robolectric's AudioTrack takes any amount of audio and counts it as played at once. This one
     * holds one second of the clips' audio (8000 frames of 2 bytes a second) and plays it out as the
     * looper clock moves while it plays.
     */
    @Implements(AudioTrack.class)
    public static class ShadowClockedAudioTrack extends ShadowAudioTrack {
        @RealObject
        private AudioTrack track;

        /**
         * Frames accepted so far, at 2 bytes a frame.
         */
        private int written;

        /**
         * Frames counted as played, never more than written.
         */
        private int played;

        /**
         * Uptime at the last head update, in milliseconds.
         */
        private long clock;

        /**
         * While the track plays, advances played by 8 frames for each elapsed millisecond (8000 a
         * second), capped at written. For example, 250 ms after play with 4000 frames written,
         * played rises by 2000. The clock is updated in every state, so time spent paused or
         * stopped is never counted later.
         */
        @Implementation
        protected int getPlaybackHeadPosition() {
            long now = SystemClock.uptimeMillis();
            if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                played = (int) Math.min(written, played + (now - clock) * 8);
            }
            clock = now;
            return played;
        }

        @Implementation
        protected void play() {
            // Resets the clock, so time before play starts adds nothing to the head position.
            super.play();
            clock = SystemClock.uptimeMillis();
        }

        /**
         * Takes as many whole frames as fit in a one-second buffer: the room is the head position
         * plus 8000 minus written. For example, with 8000 written and 3000 played, a 20000-byte
         * write takes 3000 frames and returns 6000 bytes. A full buffer returns 0 and takes
         * nothing.
         */
        private int accept(int bytes) {
            int frames = Math.min(bytes / 2, getPlaybackHeadPosition() + 8000 - written);
            written += frames;
            return frames * 2;
        }

        @Implementation
        protected int native_write_byte(byte[] audio, int offset, int size, int format, boolean blocking) {
            // Both write paths, byte array and ByteBuffer, go through accept. Offset, format and
            // the blocking flag play no part.
            return accept(size);
        }

        @Implementation
        protected int native_write_native_bytes(ByteBuffer audio, int position, int size, int format,
            boolean blocking) {
            return accept(size);
        }
    }

    /**
     * Starts the 60 s clip on Wi-Fi and returns the seek bar. With ShadowClockedAudioTrack
     * installed, playback then advances only as waitFor moves the clock.
     */
    private SeekBar playLongClip() {
        setNetwork(ConnectivityManager.TYPE_WIFI);
        showCard("trailer-long", "/long.wav").performClick();
        return view.findViewById(R.id.seek);
    }

    @Test
    @Config(shadows = ShadowClockedAudioTrack.class)
    public void theInlineTimeMovesWhilePlaying() throws Exception {
        SeekBar seek = playLongClip();
        TextView position = view.findViewById(R.id.position);
        // Fixed-width mm:ss text with leading zeros sorts as time does, so anything from "00:02"
        // up means at least two seconds are shown.
        waitFor(() -> position.getText().toString().compareTo("00:02") >= 0);
        // 480000 samples at 8000 a second is 60 s, shown as 01:00.
        assertEquals("01:00", ((TextView) view.findViewById(R.id.duration)).getText().toString());
        assertTrue(seek.getProgress() > 0);
    }

    @Test
    @Config(shadows = ShadowClockedAudioTrack.class)
    public void aSeekWhilePausedPlaysOn() throws Exception {
        SeekBar seek = playLongClip();
        waitFor(() -> centerShows(R.drawable.gdp_videokit_ic_public_pause_big));
        view.findViewById(R.id.center_control).performClick();
        waitFor(() -> centerShows(R.drawable.gdp_videokit_ic_public_play_big));

        // Calling start and stop tracking around setProgress on the card's own listener mimics a
        // user dragging the thumb.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        seek.setProgress(750);
        drag.onStopTrackingTouch(seek);
        // After the drag the card plays again: the pause icon returns and progress moves past the
        // dropped position.
        waitFor(() -> centerShows(R.drawable.gdp_videokit_ic_public_pause_big) && seek.getProgress() > 750);
    }

    @Test
    public void onMobileDataTheUserIsAskedAndATickedBoxStopsTheQuestion() throws Exception {
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        showCard("clip-2", "/clip.wav").performClick();
        // On mobile data the tap opens DialogActivity instead of playing. Building that activity
        // from the recorded intent makes its dialog show.
        Robolectric.buildActivity(DialogActivity.class, shadowOf(activity.getApplication()).getNextStartedActivity())
            .setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is fetched while the question is open.
        assertEquals(0, requests.get());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.agdialog_checkbox)).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> centerShows(R.drawable.gdp_videokit_ic_public_pause_big));
        // Ticking the box before confirming must leave the saved auto-play mode at 0.
        assertEquals(0, AutoPlaySettings.getAutoPlayMode(activity));
    }

    @Test
    public void aClipThatCannotBeReadGoesBackToStartAndATapTriesAgain() throws Exception {
        setNetwork(ConnectivityManager.TYPE_WIFI);
        View start = showCard("clip-3", "/broken.mp4");
        start.performClick();
        // The failed load must have fetched once, put the start button back and hidden the loading
        // indicator.
        waitFor(() -> requests.get() == 1 && start.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.loading).getVisibility());

        start.performClick();
        // A second tap fetches again, bringing the count to 2.
        waitFor(() -> requests.get() == 2 && start.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aNewVideoOnThePlayingCardLoadsItsOwnUrl() throws Exception {
        setNetwork(ConnectivityManager.TYPE_WIFI);
        showCard("trailer-long", "/long.wav").performClick();
        waitFor(() -> centerShows(R.drawable.gdp_videokit_ic_public_pause_big));

        view.setBaseInfo(new VideoConfig.Builder().setVideoId("clip-6")
            .setVideoUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/clip.wav").build());
        view.findViewById(R.id.center_start).performClick();
        // The long clip was the first request, so a second request shows that the new config's URL
        // was loaded.
        waitFor(() -> requests.get() == 2);
    }

    @Test
    public void aFittedVideoFollowsAChangeOfOneSide() {
        TextureRenderView texture = new TextureRenderView(activity);
        // Fit mode, not center crop.
        texture.setCenterCrop(false);
        int exactly = View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY);
        texture.setVideoSize(1280, 720);
        texture.measure(exactly, exactly);
        // 1280x720 fitted into 1280 wide keeps 720 high. Changing only the height to 536 must
        // change the measured height too, not keep the earlier size.
        assertEquals(720, texture.getMeasuredHeight());
        texture.setVideoSize(1280, 536);
        texture.measure(exactly, exactly);
        assertEquals(536, texture.getMeasuredHeight());
    }

    @Test
    public void fullScreenFillsTheActivityAndBackReturnsToTheCard() {
        showCard("clip-5", "/clip.wav");
        View controls = view.findViewById(R.id.port_control);
        View landControls = view.findViewById(R.id.land_control);
        // Full screen adds a second child to the activity's content that holds the card's
        // controls. The portrait bar is hidden and the landscape one shown.
        view.findViewById(R.id.port_full_screen).performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        assertEquals(controls, content.getChildAt(1).findViewById(R.id.port_control));
        assertEquals(View.INVISIBLE, controls.getVisibility());
        assertEquals(View.VISIBLE, landControls.getVisibility());

        // The first back leaves full screen and reports the press as handled. A second back finds
        // nothing to undo and returns false.
        assertTrue(view.onBackPressed());
        assertEquals(1, content.getChildCount());
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertFalse(view.onBackPressed());
    }
}
