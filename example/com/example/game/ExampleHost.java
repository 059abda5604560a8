/*
 * Runs the example game end to end under Robolectric. It starts local gateway, voice-to-text and
 * forum HTTP servers and points the SDK at them through system properties, then launches
 * GameActivity and calls the engine step by step: team room, group channel, text, a voice message
 * and voice-to-text. GameActivity.out turns each callback into a line that is pushed into a queue.
 * await reads that queue while running the main looper, and each step waits for its callback
 * before the next call is made. Properties and out must be set before the activity is built,
 * because onCreate uses them at once.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.huawei.game.common.https.service.AgcService;
import com.huawei.game.dev.gdp.android.sdk.support.GrsConfigReader;
import com.huawei.game.common.utils.HttpsUtils;
import com.huawei.game.gmme.GameMediaEngine;
import com.huawei.game.gmme.model.Room;
import com.huawei.game.gmme.model.VoiceParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.forum.ForumServer;
import stubs.gmme.AsrServer;
import stubs.gmme.GatewayServer;

/**
 * Runs the example game under Robolectric against the stand-in gateway and voice-to-text servers on
 * 127.0.0.1 and prints what comes back. Start: mvn -B -ntp test -Dtest=ExampleHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * Filled by GameActivity.out from whatever thread the engine or forum SDK calls back on, and
     * drained only by await on the test thread; the blocking queue is where the two threads meet.
     */
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

    /** Lines taken from the queue while waiting for another one. */
    private final List<String> seen = new ArrayList<>();

    @Test
    public void run() throws Exception {
        GatewayServer gateway = new GatewayServer(2);
        AsrServer asr = new AsrServer();
        gateway.setAsrHost(asr.url(), 2);
        // HttpsUtils.getGateway reads GATEWAY_SETTING on every call, so it must be set before the
        // activity below creates the engine and logs in.
        System.setProperty(HttpsUtils.GATEWAY_SETTING, gateway.url());
        System.setProperty(AgcService.AGC_URL_SETTING, gateway.url() + GatewayServer.TOKEN_PATH);
        System.out.println("example: gateway stand-in at " + gateway.url());
        ForumServer forum = new ForumServer();
        forum.registerApp("example-app", "example-client", "example-secret");
        // Set before the activity is built, because GameActivity.onCreate initialises the forum
        // SDK right away.
        System.setProperty(GrsConfigReader.SERVER_URL_PROPERTY, forum.url());
        System.out.println("example: forum server stand-in at " + forum.url());
        // Replaced before the activity is built, since the create thread and the forum init emit
        // lines during onCreate; each line is both printed and queued for await.
        GameActivity.out = line -> {
            System.out.println("example: " + line);
            lines.add(line);
        };
        // setup() runs the activity through create, start and resume; the openId extra becomes the
        // engine's openId.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
            new Intent().putExtra("openId", "example-player")).setup();
        await("callback onCreate");
        await("forum open");
        System.out.println("example: forum screen started: "
            + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // A real-time wait rather than looper time, so the engine's background threads can send
        // their login notifications before they are counted.
        Thread.sleep(4500);
        System.out.println("example: login heartbeats the gateway received: " + gateway.requests("client.gmme.event.notify").size());
        GameMediaEngine engine = game.get().engine;
        engine.joinTeamRoom("example-room");
        await("callback onJoinTeamRoom");
        Room room = engine.getRoom("example-room");
        System.out.println("example: room " + room.getRoomId() + " owner " + room.getOwnerId() + ", players "
            + room.getPlayers().size() + ", mic " + engine.enableMic(true));
        engine.leaveRoom("example-room", "example-player");
        await("callback onLeaveRoom");
        engine.joinGroupChannel("example-lobby");
        await("callback onJoinChannel");
        engine.sendTextMsg("example-lobby", 2, "hello from the example game");
        await("callback onSendMsg");

        // A voice message: recorded, uploaded, downloaded and played. Robolectric's recorder writes no
        // audio and its player and retriever know no media, so the host plays the device here: it fills
        // the recorded file with a tone, as a microphone would, and registers the files' length.
        String msg = new File(game.get().getFilesDir(), "example_msg.m4a").getPath();
        engine.startRecordAudioMsg(msg);
        engine.stopRecordAudioMsg();
        await("callback onRecordAudioMsg");
        // Overwrites the recorded file with 32000 bytes of tone, the amount the microphone source
        // below delivers per second, before the upload reads it.
        Files.write(new File(msg).toPath(), tone(new byte[32000]));
        engine.uploadAudioMsgFile(msg, 5000);
        String uploaded = await("callback onUploadAudioMsgFile");
        // Takes the first argument of the upload callback as Arrays.deepToString printed it, e.g.
        // "callback onUploadAudioMsgFile[f1, x, 0]" gives "f1"; a comma must follow that argument,
        // or substring throws.
        String fileId = uploaded.substring(uploaded.indexOf('[') + 1, uploaded.indexOf(','));
        String copy = new File(game.get().getFilesDir(), "example_copy.m4a").getPath();
        engine.downloadAudioMsgFile(fileId, copy, 5000);
        await("callback onDownloadAudioMsgFile");
        // Registers a 1000 ms duration with no preparation delay for the copy's canonical path, so
        // the shadow player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(copy).getCanonicalPath()),
            new ShadowMediaPlayer.MediaInfo(1000, 0));
        engine.playAudioMsg(copy);
        await("callback onPlayAudioMsg");

        // Voice-to-text: the microphone (Robolectric's AudioRecord) gives a tone in real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audio, int offset, int size, boolean isBlocking) {
                tone(audio);
                try {
                    // Paces reads at 32000 bytes a second, so audio arrives at real-time speed;
                    // e.g. a 3200-byte read sleeps 100 ms.
                    Thread.sleep(size * 1000L / 32000);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the recording thread can still see the
                    // interrupt.
                    Thread.currentThread().interrupt();
                }
                // Reports the whole requested size as read, since tone filled the buffer.
                return size;
            }
        });
        VoiceParam voice = new VoiceParam();
        voice.setLanguageCode("en-US");
        engine.startRecordAudioToText(voice);
        await("callback onVoiceToText");
        // Drives the activity to destroyed; its onDestroy calls GameMediaEngine.destroy, and that
        // callback is awaited before the servers stop.
        game.pause().stop().destroy();
        await("callback onDestroy");
        gateway.stop();
        asr.stop();
        forum.stop();
    }

    /** 16-bit PCM of a 16 kHz tone. */
    private static byte[] tone(byte[] pcm) {
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            // Amplitude 8000 out of 32767, with the phase advancing 0.125 radian per two-byte
            // sample; e.g. at i = 2, 8000 × sin(0.125) ≈ 997.
            short value = (short) (8000 * Math.sin(i / 16.0));
            // Little-endian: low byte first, then the high byte; the loop stops before a trailing
            // odd byte, which keeps its old value.
            pcm[i] = (byte) value;
            pcm[i + 1] = (byte) (value >> 8);
        }
        return pcm;
    }

    private String await(String prefix) throws InterruptedException {
        // Lines that arrived while an earlier call waited for a different prefix are checked
        // first, oldest first; removing inside the loop works only because the method returns
        // right after.
        for (String line : seen) {
            if (line.startsWith(prefix)) {
                seen.remove(line);
                return line;
            }
        }
        // Up to 300 rounds of a 50 ms poll, roughly 15 s of real time before giving up; each round
        // first advances the paused main looper by 50 ms of simulated time.
        for (int i = 0; i < 300; i++) {
            // Work posted to the main looper (task listeners, media player events) runs while waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line != null && line.startsWith(prefix)) {
                return line;
            }
            if (line != null) {
                // Kept for a later await instead of being lost; a line that no await asks for
                // stays in seen.
                seen.add(line);
            }
        }
        throw new AssertionError("no " + prefix);
    }
}
