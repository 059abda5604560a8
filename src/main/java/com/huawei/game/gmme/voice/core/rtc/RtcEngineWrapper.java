package com.huawei.game.gmme.voice.core.rtc;

import com.huawei.game.common.cache.EngineContextCache;
import com.huawei.game.common.lock.DynamicLockProxy;
import com.huawei.rtc.HRTCConnection;
import com.huawei.rtc.HRTCEngine;
import com.huawei.rtc.IHRTCEngineEventHandler;
import com.huawei.rtc.internal.HRTCEngineImpl;
import com.huawei.rtc.models.HRTCEngineConfig;
import com.huawei.rtc.utils.HRTCEnums;

/**
 * Wraps the HRTC engine; every call returns -1 while no engine has been created.
 */
public class RtcEngineWrapper {
    /**
     * One dispatcher serves all connections, and every createRoom call replaces its callback.
     */
    private ConnectionEventDispatcher dispatcher = new ConnectionEventDispatcher();
    /**
     * Static, so each create call replaces the engine that every wrapper method uses.
     */
    private static volatile HRTCEngine engine;

    private static class InstanceHolder {
        private static RtcEngineWrapper INSTANCE = new RtcEngineWrapper();
    }

    private RtcEngineWrapper() {
    }

    /**
     * Create engine object.
     *
     * @param hrtcEngineEventHandler handler of the engine events.
     * @return Engine object or null if failed.
     */
    public static RtcEngineWrapper create(IHRTCEngineEventHandler hrtcEngineEventHandler) {
        // Each call builds a fresh config from EngineContextCache and creates a new engine even if
        // one already exists. A successful call always returns the same singleton wrapper.
        HRTCEngineConfig hrtcEngineConfig = new HRTCEngineConfig();
        hrtcEngineConfig.setContext(EngineContextCache.getInstance().getEngineCreateParams().getContext());
        hrtcEngineConfig.setAppId(EngineContextCache.getInstance().getServiceParams().getRtcAppId());
        hrtcEngineConfig.setCountryCode(EngineContextCache.getInstance().getEngineCreateParams().getCountryCode());
        hrtcEngineConfig.setLogEnable(EngineContextCache.getInstance().getEngineCreateParams().isLogEnable());
        hrtcEngineConfig.setLogLevel(HRTCEngineConfig.HRTCLogLevel.HRTC_LOG_LEVEL_INFO);
        hrtcEngineConfig.setLogPath(EngineContextCache.getInstance().getEngineCreateParams().getLogPath());
        hrtcEngineConfig.setLogSize(EngineContextCache.getInstance().getEngineCreateParams().getLogSize());

        // The gamma test config is applied only for these two app ids, and it runs before
        // HRTCEngine.create.
        if ("YOUR_RTC_TEST_APP_ID".equals(EngineContextCache.getInstance().getServiceParams().getRtcAppId())
                || "YOUR_RTC_MIRROR_APP_ID".equals(EngineContextCache.getInstance()
                .getServiceParams()
                .getRtcAppId())) {
            HRTCEngineImpl.getInstance().testConfig("gamma");
        }
        // If creation fails, engine is set back to null, so a previously created engine is dropped
        // too and every method returns -1 from then on.
        engine = HRTCEngine.create(hrtcEngineConfig, hrtcEngineEventHandler);
        if (engine != null) {
            return RtcEngineWrapper.InstanceHolder.INSTANCE;
        }
        return null;
    }

    /**
     * Create room object.
     *
     * @param uid the unique ID for identifying a connection.
     * @param callback receiver of the room events.
     * @return Room object or null if failed.
     */
    public Room2 createRoom(String uid, RoomEventCallback callback) {
        // Without an engine, no callback is set and no room is registered.
        if (engine != null) {
            // Set before createConnection so the new connection's events reach this callback.
            dispatcher.setCallback(callback);
            HRTCConnection connection = engine.createConnection(uid, dispatcher);
            if (connection != null) {
                // Callers get the lock proxy, not the RoomImpl, and the proxy is what the map
                // holds.
                Room2 room = DynamicLockProxy.getLockProxy(new RoomImpl(connection));
                // Registered under uid, while the dispatcher resolves rooms by the connection's
                // room id. Events carry this room only when the two are equal.
                RoomImpl.getRoomsById().put(uid, room);
                return room;
            }
        }
        return null;
    }

    /**
     * Mutes the local audio stream.
     *
     * @param mute whether to stop sending the local audio stream.
     * @return result code of the engine, or -1 if no engine exists.
     */
    public int muteLocalAudio(boolean mute) {
        // All engine methods follow this pattern: -1 is returned when no engine exists, and any
        // other value is the engine's result passed through unchanged.
        if (engine != null) {
            return engine.muteLocalAudio(mute);
        }
        return -1;
    }

    /**
    * Pauses playback the audio clip {@code id}.
    *
    * @param id ID of the local sound file.
    * @return result code of the engine, or -1 if no engine exists.
    */
    public int pauseLocalAudioClip(int id) {
        if (engine != null) {
            return engine.pauseLocalAudioClip(id);
        }
        return -1;
    }

    /**
     * Stops all playback the audio clip.
     *
     * @return result code of the engine, or -1 if no engine exists.
     */
    public int stopAllLocalAudioClips() {
        if (engine != null) {
            return engine.stopAllLocalAudioClips();
        }
        return -1;
    }

    /**
     * Stops playback the audio clip {@code id}.
     *
     * @param id ID of the local sound file.
     * @return result code of the engine, or -1 if no engine exists.
     */
    public int stopLocalAudioClip(int id) {
        if (engine != null) {
            return engine.stopLocalAudioClip(id);
        }
        return -1;
    }

    /**
     * Pauses playback of all local audio clips.
     *
     * @return result code of the engine, or -1 if no engine exists.
     */
    public int pauseAllLocalAudioClips() {
        if (engine != null) {
            return engine.pauseAllLocalAudioClips();
        }
        return -1;
    }

    /**
     * Resumes playback of all local audio clips.
     *
     * @return result code of the engine, or -1 if no engine exists.
     */
    public int resumeAllLocalAudioClips() {
        if (engine != null) {
            return engine.resumeAllLocalAudioClips();
        }
        return -1;
    }

    /**
     * Resumes playback the audio clip {@code id}.
     *
     * @param id ID of the local sound file.
     * @return result code of the engine, or -1 if no engine exists.
     */
    public int resumeLocalAudioClip(int id) {
        if (engine != null) {
            return engine.resumeLocalAudioClip(id);
        }
        return -1;
    }

    /**
     * Gets local audio clip volume.
     *
     * @param id ID of the local sound file.
     * @return volume of the clip, or -1 if no engine exists.
     */
    public int getVolumeOfLocalAudioClip(int id) {
        if (engine != null) {
            return engine.getVolumeOfLocalAudioClip(id);
        }
        return -1;
    }

    /**
     * Enable user volume notify, which triggers the onUserVolumeStats callback.
     *
     * @param interval the notify interval in milliseconds.
     * @return result code of the engine, or -1 if no engine exists.
     */
    public int enableUserVolumeNotify(int interval) {
        if (engine != null) {
            // The interval is in milliseconds and is passed on without a range check.
            return engine.enableUserVolumeNotify(interval);
        }
        return -1;
    }

    /**
     * Enables/Disable the local audio stream.
     *
     * @param enable true represents start capture, false represents stop capture.
     * @return result code of the engine, or -1 if no engine exists.
     */
    public int enableLocalAudioStream(boolean enable) {
        if (engine != null) {
            return engine.enableLocalAudioStream(enable);
        }
        return -1;
    }

    /**
     * Start playing of the specified local audio file.
     *
     * @param id ID of the local sound file.
     * @param url path of the local file.
     * @param loopcycle number of times that the audio file is played.
     * @param volume audio clip volume.
     * @param pitch audio clip pitch.
     * @param pan audio clip pan.
     * @param publish whether the playback is also sent to the remote users.
     * @return result code of the engine, or -1 if no engine exists.
     */
    public int playLocalAudioClip(int id, String url, int loopcycle, double volume, double pitch,
                                  double pan, int publish) {
        if (engine != null) {
            // publish is an int here, not a boolean, and is handed to the engine as is.
            return engine.playLocalAudioClip(id, url, loopcycle, volume, pitch, pan, publish);
        }
        return -1;
    }

    /**
     * Gets local audio clips volume.
     *
     * @return audio clips volume, or -1 if no engine exists.
     */
    public int getLocalAudioClipsVolume() {
        if (engine != null) {
            return engine.getLocalAudioClipsVolume();
        }
        return -1;
    }

    /**
     * Sets local audio clip volume.
     *
     * @param id ID of the local sound file.
     * @param volume playback volume.
     * @return result code of the engine, or -1 if no engine exists.
     */
    public int setVolumeOfLocalAudioClip(int id, double volume) {
        if (engine != null) {
            return engine.setVolumeOfLocalAudioClip(id, volume);
        }
        return -1;
    }

    /**
     * set local audio clips volume.
     *
     * @param volume playback volume.
     * @return result code of the engine, or -1 if no engine exists.
     */
    public int setLocalAudioClipsVolume(double volume) {
        if (engine != null) {
            return engine.setLocalAudioClipsVolume(volume);
        }
        return -1;
    }

    /**
     * Sets audio configuration for the scene.
     *
     * @param  profile audio quality level. See {@link HRTCEnums.HRTCAudioQualityLevel}
     * @param  scenario audio scene type. See {@link HRTCEnums.HRTCAudioSceneType}
     * @return result code of the engine, or -1 if no engine exists.
     */
    public int setAudioConfig(HRTCEnums.HRTCAudioQualityLevel profile,
                              HRTCEnums.HRTCAudioSceneType scenario) {
        if (engine != null) {
            return engine.setAudioConfig(profile, scenario);
        }
        return -1;
    }
}
