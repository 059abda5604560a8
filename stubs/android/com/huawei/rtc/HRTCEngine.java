/*
 * Stand-in for the maker's real-time voice SDK (com.huawei.rtc), which is not served (a voice engine is not
 * rebuilt): creates room connections (see HRTCConnection), keeps the local microphone state, reports
 * volumes every interval asked, and plays local audio clips as timed states. The stand-in has no audio
 * device: a clip "plays" for its file size at 16 kB per second, times its loop count plus one. Callbacks
 * come on the stand-in's own thread, except the role change, which fires before changeUserRole returns.
 */
package com.huawei.rtc;

import com.huawei.rtc.models.HRTCEngineConfig;
import com.huawei.rtc.models.HRTCVolumeInfo;
import com.huawei.rtc.utils.HRTCEnums;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HRTCEngine {
    /** Error: no clip with that id is playing. */
    public static final int ERR_NO_CLIP = 90000020;

    private static final ScheduledExecutorService THREAD = Executors.newSingleThreadScheduledExecutor(
        runnable -> {
            Thread thread = new Thread(runnable, "HRTC-Callback");
            thread.setDaemon(true);
            return thread;
        });

    /** Joined connections per room id, of all engines. */
    private static final Map<String, List<HRTCConnection>> ROOMS = new HashMap<>();

    private static final List<HRTCEngine> ENGINES = new CopyOnWriteArrayList<>();

    final IHRTCEngineEventHandler handler;

    private final List<HRTCConnection> connections = new CopyOnWriteArrayList<>();

    private final Map<Integer, Clip> clips = new HashMap<>();

    private volatile boolean muted;

    private volatile boolean capturing = true;

    private ScheduledFuture<?> volumeReport;

    private double clipsVolume = 100;

    private HRTCEngine(IHRTCEngineEventHandler handler) {
        this.handler = handler;
    }

    public static HRTCEngine create(HRTCEngineConfig config, IHRTCEngineEventHandler handler) {
        if (config.getAppId() == null || config.getAppId().isEmpty() || handler == null) {
            return null;
        }
        HRTCEngine engine = new HRTCEngine(handler);
        ENGINES.add(engine);
        return engine;
    }

    /** Destroys every engine: their connections leave their rooms and their timers stop. */
    public static void destroy() {
        for (HRTCEngine engine : ENGINES) {
            engine.enableUserVolumeNotify(0);
            engine.stopAllLocalAudioClips();
            for (HRTCConnection connection : engine.connections) {
                connection.release();
            }
        }
        ENGINES.clear();
    }

    public HRTCConnection createConnection(String roomId, IHRTCConnectionEventHandler connectionHandler) {
        HRTCConnection connection = new HRTCConnection(this, roomId, connectionHandler);
        connections.add(connection);
        return connection;
    }

    public int muteLocalAudio(boolean mute) {
        muted = mute;
        post(this::announceAudioState);
        return 0;
    }

    public int enableLocalAudioStream(boolean enable) {
        capturing = enable;
        post(() -> {
            handler.onLocalAudioStateChangedNotify(enable ? HRTCEnums.HRTCLocalAudioStreamState.HRTC_LOCAL_AUDIO_STATE_CAPTURING
                : HRTCEnums.HRTCLocalAudioStreamState.HRTC_LOCAL_AUDIO_STATE_STOPPED,
                HRTCEnums.HRTCLocalAudioStreamStateReason.HRTC_LOCAL_AUDIO_REASON_OK);
            announceAudioState();
        });
        return 0;
    }

    public synchronized int enableUserVolumeNotify(int interval) {
        if (volumeReport != null) {
            volumeReport.cancel(false);
            volumeReport = null;
        }
        if (interval > 0) {
            volumeReport = THREAD.scheduleAtFixedRate(this::reportVolumes, interval, interval, TimeUnit.MILLISECONDS);
        }
        return 0;
    }

    public int setAudioConfig(HRTCEnums.HRTCAudioQualityLevel level, HRTCEnums.HRTCAudioSceneType scene) {
        // Both arguments are ignored and 0 is returned here, whereas the voice SDK applies the
        // quality level and scene to its audio.
        return 0;
    }

    /**
     * Pitch, pan and publish are ignored here and the volume is only stored, while the SDK's clip
     * player applies them to the sound it plays.
     */
    public synchronized int playLocalAudioClip(int soundId, String url, int loop, double volume, double pitch,
        double pan, int publish) {
        File file = new File(url);
        if (clips.containsKey(soundId)) {
            stopLocalAudioClip(soundId);
        }
        if (!file.isFile()) {
            clipState(HRTCEnums.HRTCAudioFileState.HRTC_AUDIO_FILE_FAILED,
                HRTCEnums.HRTCAudioFileReason.HRTC_AUDIO_FILE_REASON_OPEN_FAILED, soundId);
            return 0;
        }
        Clip clip = new Clip(soundId, file.length() / 16 * (loop + 1L), volume);
        clips.put(soundId, clip);
        clipState(HRTCEnums.HRTCAudioFileState.HRTC_AUDIO_FILE_PLAYING,
            HRTCEnums.HRTCAudioFileReason.HRTC_AUDIO_FILE_REASON_SUCCESS, soundId);
        clip.start();
        return 0;
    }

    public synchronized int pauseLocalAudioClip(int soundId) {
        Clip clip = clips.get(soundId);
        if (clip == null) {
            return ERR_NO_CLIP;
        }
        clip.pause();
        return 0;
    }

    public synchronized int resumeLocalAudioClip(int soundId) {
        Clip clip = clips.get(soundId);
        if (clip == null) {
            return ERR_NO_CLIP;
        }
        clip.resume();
        return 0;
    }

    public synchronized int stopLocalAudioClip(int soundId) {
        Clip clip = clips.remove(soundId);
        if (clip == null) {
            return ERR_NO_CLIP;
        }
        clip.cancel();
        clipState(HRTCEnums.HRTCAudioFileState.HRTC_AUDIO_FILE_STOPPED,
            HRTCEnums.HRTCAudioFileReason.HRTC_AUDIO_FILE_REASON_SUCCESS, soundId);
        return 0;
    }

    public synchronized int pauseAllLocalAudioClips() {
        for (Clip clip : clips.values()) {
            clip.pause();
        }
        return 0;
    }

    public synchronized int resumeAllLocalAudioClips() {
        for (Clip clip : clips.values()) {
            clip.resume();
        }
        return 0;
    }

    public synchronized int stopAllLocalAudioClips() {
        for (Integer soundId : new ArrayList<>(clips.keySet())) {
            stopLocalAudioClip(soundId);
        }
        return 0;
    }

    public synchronized int getVolumeOfLocalAudioClip(int soundId) {
        Clip clip = clips.get(soundId);
        return clip == null ? ERR_NO_CLIP : (int) Math.round(clip.volume);
    }

    public synchronized int setVolumeOfLocalAudioClip(int soundId, double volume) {
        Clip clip = clips.get(soundId);
        if (clip == null) {
            return ERR_NO_CLIP;
        }
        clip.volume = volume;
        return 0;
    }

    public synchronized int getLocalAudioClipsVolume() {
        return (int) Math.round(clipsVolume);
    }

    /**
     * The value is only kept for the getter here; in the SDK it scales the sound of the clips.
     */
    public synchronized int setLocalAudioClipsVolume(double volume) {
        clipsVolume = volume;
        return 0;
    }

    boolean isSendingAudio() {
        return capturing && !muted;
    }

    private void announceAudioState() {
        for (HRTCConnection connection : connections) {
            if (connection.joined) {
                connection.announceAudioState();
            }
        }
    }

    /**
     * Each volume here is 100 or 0 from the sending state, and the total is their sum capped at
     * 100, unlike the SDK, which reports levels measured from audio.
     */
    private void reportVolumes() {
        for (HRTCConnection connection : connections) {
            if (connection.joined) {
                List<HRTCVolumeInfo> volumes = connection.volumes();
                int total = 0;
                for (HRTCVolumeInfo volume : volumes.subList(1, volumes.size())) {
                    total = Math.min(100, total + volume.getVolume());
                }
                connection.handler.onUserVolumeStatsNotify(connection, volumes, total);
                handler.onUserVolumeStatsNotify(volumes, total);
            }
        }
    }

    private void clipState(HRTCEnums.HRTCAudioFileState state, HRTCEnums.HRTCAudioFileReason reason, int soundId) {
        post(() -> handler.onAudioClipStateChangedNotify(state, reason, 0, soundId));
    }

    static void post(Runnable runnable) {
        THREAD.execute(runnable);
    }

    static synchronized List<HRTCConnection> join(HRTCConnection connection) {
        List<HRTCConnection> room = ROOMS.computeIfAbsent(connection.getRoomId(), key -> new ArrayList<>());
        List<HRTCConnection> others = new ArrayList<>(room);
        room.add(connection);
        return others;
    }

    static synchronized List<HRTCConnection> leave(HRTCConnection connection) {
        List<HRTCConnection> room = ROOMS.getOrDefault(connection.getRoomId(), new ArrayList<>());
        room.remove(connection);
        return new ArrayList<>(room);
    }

    static synchronized List<HRTCConnection> othersIn(HRTCConnection connection) {
        List<HRTCConnection> others = new ArrayList<>(ROOMS.getOrDefault(connection.getRoomId(), new ArrayList<>()));
        others.remove(connection);
        return others;
    }

    /** A clip being played: its time left, counted down while it plays. */
    private final class Clip {
        final int soundId;

        long remainingMs;

        long startedAt;

        double volume;

        ScheduledFuture<?> end;

        Clip(int soundId, long durationMs, double volume) {
            this.soundId = soundId;
            this.remainingMs = durationMs;
            this.volume = volume;
        }

        void start() {
            startedAt = System.currentTimeMillis();
            end = THREAD.schedule(this::complete, remainingMs, TimeUnit.MILLISECONDS);
        }

        void pause() {
            if (end != null) {
                cancel();
                remainingMs = Math.max(0, remainingMs - (System.currentTimeMillis() - startedAt));
                clipState(HRTCEnums.HRTCAudioFileState.HRTC_AUDIO_FILE_PAUSED,
                    HRTCEnums.HRTCAudioFileReason.HRTC_AUDIO_FILE_REASON_SUCCESS, soundId);
            }
        }

        void resume() {
            if (end == null) {
                clipState(HRTCEnums.HRTCAudioFileState.HRTC_AUDIO_FILE_PLAYING,
                    HRTCEnums.HRTCAudioFileReason.HRTC_AUDIO_FILE_REASON_SUCCESS, soundId);
                start();
            }
        }

        void cancel() {
            if (end != null) {
                end.cancel(false);
                end = null;
            }
        }

        void complete() {
            synchronized (HRTCEngine.this) {
                if (clips.get(soundId) == this) {
                    clips.remove(soundId);
                    handler.onAudioClipStateChangedNotify(HRTCEnums.HRTCAudioFileState.HRTC_AUDIO_FILE_PLAY_COMPLETED,
                        HRTCEnums.HRTCAudioFileReason.HRTC_AUDIO_FILE_REASON_SUCCESS, 0, soundId);
                }
            }
        }
    }
}
