/*
 * Declares what a subclass must provide for voice rooms and local audio clips. init with the
 * create parameters and event handler and destroy bracket the rest. The room calls take a room id,
 * and the player calls also take an openId. Most clip calls return an int, while the room calls
 * return nothing apart from getRoom.
 */
package com.huawei.game.gmme.internal.api;

import com.huawei.game.gmme.handler.IGameMMEEventHandler;
import com.huawei.game.gmme.model.EngineCreateParams;
import com.huawei.game.gmme.model.LocalAudioInfo;
import com.huawei.game.gmme.model.Room;

/**
 * The voice module: rooms, players, microphone, speakers and local audio clips.
 */
public abstract class GameVoiceEngine {
    public abstract boolean init(EngineCreateParams engineCreateParams, IGameMMEEventHandler eventHandler);

    public abstract void destroy();

    public abstract Room getRoom(String roomId);

    /**
     * Returns an int instead of the void of the room calls.
     */
    public abstract int enableMic(boolean enable);

    public abstract void enableSpeakersDetection(String roomId, int interval);

    public abstract void forbidAllPlayers(String roomId, boolean forbid);

    public abstract void forbidPlayer(String roomId, String openId, boolean forbid);

    public abstract int getLocalAudioClipsVolume();

    /**
     * The per-clip calls take the same int soundId that LocalAudioInfo carries for
     * playLocalAudioClip.
     */
    public abstract int getVolumeOfLocalAudioClip(int soundId);

    public abstract void joinNationalRoom(String roomId, int role);

    public abstract void joinTeamRoom(String roomId);

    public abstract void leaveRoom(String roomId, String openId);

    public abstract void muteAllPlayers(String roomId, boolean mute);

    public abstract void mutePlayer(String roomId, String openId, boolean mute);

    /**
     * The "All" forms act on every local clip at once, without a soundId.
     */
    public abstract int pauseAllLocalAudioClips();

    public abstract int pauseLocalAudioClip(int soundId);

    public abstract int playLocalAudioClip(LocalAudioInfo localAudioInfo);

    public abstract int resumeAllLocalAudioClips();

    public abstract int resumeLocalAudioClip(int soundId);

    public abstract int setLocalAudioClipsVolume(int volume);

    public abstract int setVolumeOfLocalAudioClip(int soundId, int volume);

    public abstract int stopAllLocalAudioClips();

    public abstract int stopLocalAudioClip(int soundId);

    public abstract void switchRoom(String roomId);

    public abstract void transferOwner(String roomId, String openId);
}
