/*
 * Stands in for a missing voice engine so calls made through it cannot fail with a null pointer.
 * Each override logs a warning under the tag below and has no other effect: room and player
 * actions are ignored, getRoom returns a new empty Room, init returns false, and each
 * int-returning method returns 0.
 */
package game.nullengine;

import com.huawei.game.common.utils.LogUtil;
import com.huawei.game.gmme.handler.IGameMMEEventHandler;
import com.huawei.game.gmme.internal.api.GameVoiceEngine;
import com.huawei.game.gmme.model.EngineCreateParams;
import com.huawei.game.gmme.model.LocalAudioInfo;
import com.huawei.game.gmme.model.Room;

/**
 * 防止NPE，放进去的空对象实例
 */
public class NullVoiceEngine extends GameVoiceEngine {
    public static final String TAG = "Hwde";

    @Override
    public Room getRoom(String roomId) {
        LogUtil.w(TAG, "getRoom");
        // A new Room per call, so two calls never share an object and changes made to one are not
        // kept.
        return new Room();
    }

    @Override
    public void destroy() {
        LogUtil.w(TAG, "destroy");
    }

    @Override
    public int enableMic(boolean enable) {
        LogUtil.w(TAG, "enableMic");
        // No microphone is touched; whether a caller reads 0 as success depends on how it treats
        // result codes.
        return 0;
    }

    @Override
    public void enableSpeakersDetection(String roomId, int durationMS) {
        // No detection runs, and the handler passed to init is never stored, so no speaker events
        // arrive.
        LogUtil.w(TAG, "enableSpeakersDetection");

    }

    @Override
    public void forbidAllPlayers(String roomId, boolean forbid) {
        LogUtil.w(TAG, "forbidAllPlayers");
    }

    @Override
    public void forbidPlayer(String roomId, String openId, boolean forbid) {
        LogUtil.w(TAG, "forbidPlayer");
    }

    @Override
    public int getLocalAudioClipsVolume() {
        LogUtil.w(TAG, "getLocalAudioClipsVolume");
        // Always 0 because nothing stores volumes; setLocalAudioClipsVolume(80) followed by this
        // call still gives 0.
        return 0;
    }

    @Override
    public int getVolumeOfLocalAudioClip(int audioId) {
        LogUtil.w(TAG, "getVolumeOfLocalAudioClip");
        return 0;
    }

    @Override
    public boolean init(EngineCreateParams engineCreateParams, IGameMMEEventHandler iGameMMEEventHandler) {
        LogUtil.w(TAG, "init");
        // Reports init as failed, so callers checking the result know no real voice engine exists.
        return false;
    }

    @Override
    public void joinNationalRoom(String roomId, int role) {
        LogUtil.w(TAG, "joinNationalRoom");
    }

    @Override
    public void joinTeamRoom(String roomId) {
        LogUtil.w(TAG, "joinTeamRoom");
    }

    @Override
    public void leaveRoom(String roomId, String openId) {
        LogUtil.w(TAG, "leaveRoom");
    }

    @Override
    public void muteAllPlayers(String roomId, boolean mute) {
        LogUtil.w(TAG, "muteAllPlayers");
    }

    @Override
    public void mutePlayer(String roomId, String openId, boolean mute) {
        LogUtil.w(TAG, "mutePlayer");
    }

    @Override
    public int pauseAllLocalAudioClips() {
        LogUtil.w(TAG, "pauseAllLocalAudioClips");
        return 0;
    }

    @Override
    public int pauseLocalAudioClip(int audioId) {
        LogUtil.w(TAG, "pauseLocalAudioClip");
        return 0;
    }

    @Override
    public int playLocalAudioClip(LocalAudioInfo localAudioInfo) {
        // The warning text here is playLocalAudioClipWithAudioInfo rather than the bare method
        // name.
        LogUtil.w(TAG, "playLocalAudioClipWithAudioInfo");
        return 0;
    }

    @Override
    public int resumeAllLocalAudioClips() {
        LogUtil.w(TAG, "resumeAllLocalAudioClips");
        return 0;
    }

    @Override
    public int resumeLocalAudioClip(int audioId) {
        LogUtil.w(TAG, "resumeLocalAudioClip");
        return 0;
    }

    @Override
    public int setLocalAudioClipsVolume(int volume) {
        LogUtil.w(TAG, "setLocalAudioClipsVolume");
        // The volume argument is discarded, which is why the volume getters above keep returning
        // 0.
        return 0;
    }

    @Override
    public int setVolumeOfLocalAudioClip(int audioId, int volume) {
        LogUtil.w(TAG, "setVolumeOfLocalAudioClip");
        return 0;
    }

    @Override
    public int stopAllLocalAudioClips() {
        LogUtil.w(TAG, "stopAllLocalAudioClips");
        return 0;
    }

    @Override
    public int stopLocalAudioClip(int audioId) {
        LogUtil.w(TAG, "stopLocalAudioClip");
        return 0;
    }

    @Override
    public void switchRoom(String roomId) {
        LogUtil.w(TAG, "switchRoom");
    }

    @Override
    public void transferOwner(String roomId, String newOwnerOpenId) {
        LogUtil.w(TAG, "transferOwner");
    }
}
