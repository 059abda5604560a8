/*
 * Exercises the engine's voice-message calls against stub gateway and speech-recognition servers
 * shared by the whole class. The servers are started once in startServers and stopped in
 * stopServers. Each test builds an engine through create, which waits for a successful onCreate,
 * and destroy tears it down after every test. Outcomes arrive as callbacks rendered by Callbacks
 * and matched by prefix, so results are checked as strings like onRecordAudioMsg[path, code,
 * text]. Microphone input comes from ShadowAudioRecord through speak, and media playback and
 * duration from Robolectric's media shadows.
 */
package com.huawei.game.gmme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;

import com.huawei.game.gmme.model.AudioMsgFileInfo;
import com.huawei.game.gmme.model.EngineCreateParams;
import com.huawei.game.gmme.model.VoiceParam;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import stubs.gmme.AsrServer;
import stubs.gmme.GatewayServer;

/** Voice messages (record, play, file info, upload, download) and real-time voice-to-text. */
@RunWith(RobolectricTestRunner.class)
public class AudioMessageTest {
    private static GatewayServer server;

    private static AsrServer asr;

    private final Callbacks callbacks = new Callbacks();

    private GameMediaEngine engine;

    @BeforeClass
    public static void startServers() throws Exception {
        server = GameMediaEngineTest.gateway(10);
        asr = new AsrServer();
        // The ASR setting every test expects. The tests that change it restore 2 in finally, so
        // later tests in the class still see it.
        server.setAsrHost(asr.url(), 2);
    }

    @AfterClass
    public static void stopServers() throws Exception {
        server.stop();
        asr.stop();
    }

    /**
     * A null apiKey is passed on as is, for the test that needs the engine without a key.
     */
    private void create(String apiKey) throws Exception {
        EngineCreateParams params = GameMediaEngineTest.params("alice");
        params.setApiKey(apiKey);
        engine = GameMediaEngine.create(params, callbacks.handler);
        // Code 0 in onCreate means the engine is ready. Any other code lets await time out and
        // fail.
        callbacks.await("onCreate[0,");
    }

    @After
    public void destroy() {
        // Static, so it runs even when create failed or a test already destroyed the engine.
        GameMediaEngine.destroy();
    }

    /**
     * Files go in the application's files directory, and the same string is used in the expected
     * callbacks.
     */
    private static String path(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name).getPath();
    }

    @Test
    public void recordAVoiceMessage() throws Exception {
        create("key");
        String msg = path("record_1.m4a");
        engine.startRecordAudioMsg(msg);
        // A second start while recording is refused with 3026 for the new path. The first
        // recording goes on and later stops with code 0.
        engine.startRecordAudioMsg(path("record_2.m4a"));
        callbacks.await("onRecordAudioMsg[" + path("record_2.m4a") + ", 3026,");
        engine.stopRecordAudioMsg();
        callbacks.await("onRecordAudioMsg[" + msg + ", 0, record success]");
        // A name with a space and an .mp3 extension is refused with 1002.
        engine.startRecordAudioMsg(path("record 3.mp3"));
        callbacks.await("onRecordAudioMsg[" + path("record 3.mp3") + ", 1002,");
    }

    @Test
    public void playAVoiceMessageAndItsInfo() throws Exception {
        create("key");
        String msg = path("play_1.m4a");
        Files.write(new File(msg).toPath(), new byte[4000]);
        // Robolectric's media shadows look media up by data source, so the duration is registered
        // under the canonical form of the path. The MediaInfo holds 1500 ms of duration and no
        // preparation delay.
        String canonical = new File(msg).getCanonicalPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(canonical), new ShadowMediaPlayer.MediaInfo(1500, 0));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(canonical),
            MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");

        AudioMsgFileInfo info = engine.getAudioMsgFileInfo(msg);
        assertEquals(4000, info.getBytes());
        assertEquals(1500, info.getMilliSeconds());
        // A missing file gives 0 bytes, not an exception.
        assertEquals(0, engine.getAudioMsgFileInfo(path("missing.m4a")).getBytes());

        engine.playAudioMsg(msg);
        // Playing the same message again while it plays gives 3035, and the running playback then
        // reports a stop with code 0.
        engine.playAudioMsg(msg);
        callbacks.await("onPlayAudioMsg[" + msg + ", 3035,");
        callbacks.await("onPlayAudioMsg[" + msg + ", 0, stop play audio msg success]");
        engine.playAudioMsg(path("missing.m4a"));
        callbacks.await("onPlayAudioMsg[" + path("missing.m4a") + ", 1002,");
    }

    @Test
    public void uploadAndDownloadAVoiceMessage() throws Exception {
        create("key");
        String msg = path("upload_1.m4a");
        byte[] bytes = new byte[3000];
        // A fixed seed gives the same random content each run. The download check then compares
        // real bytes, not zeros.
        new Random(7).nextBytes(bytes);
        Files.write(new File(msg).toPath(), bytes);

        engine.uploadAudioMsgFile(msg, 5000);
        String uploaded = callbacks.await("onUploadAudioMsgFile[file-");
        assertTrue(uploaded, uploaded.endsWith(", " + msg + ", 0, SUCCESS]"));
        // The id is the text between the opening bracket and the first comma. For example,
        // "onUploadAudioMsgFile[file-x, /p, 0, SUCCESS]" gives "file-x".
        String fileId = uploaded.substring("onUploadAudioMsgFile[".length(), uploaded.indexOf(','));

        String copy = path("download_1.m4a");
        engine.downloadAudioMsgFile(fileId, copy, 5000);
        callbacks.await("onDownloadAudioMsgFile[" + fileId + ", " + copy + ", 0,");
        assertArrayEquals(bytes, Files.readAllBytes(new File(copy).toPath()));

        // The same upload with 100 instead of 5000 as its last argument fails with 1002 and an
        // empty file id.
        engine.uploadAudioMsgFile(msg, 100);
        callbacks.await("onUploadAudioMsgFile[, " + msg + ", 1002,");
        engine.downloadAudioMsgFile("file-unknown", copy, 5000);
        // An id the server does not know gives 6016.
        callbacks.await("onDownloadAudioMsgFile[file-unknown, " + copy + ", 6016,");
    }

    /** The microphone gives a tone in real time (16 kHz mono PCM16). */
    private static void speak() {
        speak(1);
    }

    /** As speak, each read giving a part (1/parts) of the bytes asked for, as a microphone may. */
    private static void speak(int parts) {
        // The source stays installed until another call replaces it, so each test that records
        // sets its own.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int sample;

            @Override
            public int readInByteArray(byte[] audio, int offset, int asked, boolean isBlocking) {
                // Rounds the share down to whole 2-byte samples. For example, asked 3200 with
                // parts 2 gives 1600 bytes.
                int size = asked / parts / 2 * 2;
                // Writes each sample little-endian, low byte first. The sample counter lives in
                // the source, so the tone continues across reads.
                for (int i = offset; i + 1 < offset + size; i += 2, sample++) {
                    // Amplitude 8000 with one cycle every 16π ≈ 50.3 samples, about 318 Hz at 16
                    // kHz.
                    short value = (short) (8000 * Math.sin(sample / 8.0));
                    audio[i] = (byte) value;
                    audio[i + 1] = (byte) (value >> 8);
                }
                try {
                    // Sleeps as long as the bytes last at 32000 bytes a second (16000 samples of 2
                    // bytes). For example, 1600 bytes sleep 50 ms, so audio arrives in real time.
                    Thread.sleep(size * 1000L / 32000);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the reading thread can still see it.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    @Test
    public void voiceToText() throws Exception {
        create("key");
        speak();
        VoiceParam param = new VoiceParam();
        param.setLanguageCode("en-US");
        engine.startRecordAudioToText(param);
        String text = callbacks.await("onVoiceToText[");
        // The stub's text starts with the seconds of audio it got, with one decimal, followed by
        // result code 0.
        assertTrue(text, text.matches("onVoiceToText\\[\\d\\.\\d seconds of spoken audio, 0, .*"));
        // The engine also reports the session to the gateway. This waits for an event.notify
        // request with eventType 6 and eventStatus 0.
        Callbacks.waitFor("voice-to-text event", () -> server.requests("client.gmme.event.notify").stream()
            .anyMatch(r -> r.optInt("eventType") == 6 && r.optInt("eventStatus") == 0));
    }

    @Test
    public void voiceToTextSendsOnlyTheBytesEachReadGives() throws Exception {
        create("key");
        speak(2);
        engine.startRecordAudioToText(new VoiceParam());
        String text = callbacks.await("onVoiceToText[");
        // The session lasts 2 seconds, so the server gets at most 2 seconds of audio.
        double seconds = Double.parseDouble(text.substring("onVoiceToText[".length(), text.indexOf(" seconds")));
        // Counting the full asked size instead of the bytes each read returned would double the
        // audio counted and push it past this bound.
        assertTrue(text, seconds > 1 && seconds <= 2.2);
    }

    @Test
    public void stopEndsVoiceToTextAtOnce() throws Exception {
        // Uses 6 in place of the class's 2. The finally block restores 2 for later tests.
        server.setAsrHost(asr.url(), 6);
        try {
            create("key");
            speak();
            VoiceParam param = new VoiceParam();
            param.setLanguageCode("fr-FR");
            engine.startRecordAudioToText(param);
            Thread.sleep(1500);
            long stop = System.currentTimeMillis();
            engine.stopRecordAudioToText();
            String text = callbacks.await("onVoiceToText[");
            // The result must come within 2.5 s of the stop call.
            assertTrue(text, System.currentTimeMillis() - stop < 2500);
            double seconds = Double.parseDouble(text.substring("onVoiceToText[".length(), text.indexOf(" seconds")));
            // About the 1.5 s spoken before the stop, with a margin on each side.
            assertTrue(text, seconds > 0.5 && seconds < 2.5);
        } finally {
            server.setAsrHost(asr.url(), 2);
        }
    }

    @Test
    public void voiceToTextNeedsTheServiceAndAKey() throws Exception {
        create(null);
        engine.startRecordAudioToText(new VoiceParam());
        // With no key the text is empty and the code starts with 30.
        callbacks.await("onVoiceToText[, 30");
        // Destroyed here so the next create starts a new engine. The @After destroy runs again at
        // the end.
        GameMediaEngine.destroy();

        // An empty host with 0 leaves the engine without the recognition service, which gives
        // 3011.
        server.setAsrHost("", 0);
        try {
            create("key");
            engine.startRecordAudioToText(new VoiceParam());
            callbacks.await("onVoiceToText[, 3011,");
        } finally {
            server.setAsrHost(asr.url(), 2);
        }
    }
}
