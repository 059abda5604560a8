/*
 * Receives engine-level RTC callbacks, logs them, and forwards remote user online and offline
 * events, speaking users and audio clip state changes to the game's IGameMMEEventHandler. That
 * handler is fetched from the GameVoiceEngineImpl singleton on every call. Room ids are turned
 * into the game-facing value through RoomStateStore.getBoundValue before the game sees them. Clip
 * states are translated through a static map built once at class load. Every forwarding path
 * checks for a game handler first and otherwise only logs, while the statistics callbacks go
 * straight to the base class.
 */
package com.huawei.game.gmme.voice.core.handler;

import com.huawei.game.common.utils.LogUtil;
import com.huawei.game.gmme.handler.IGameMMEEventHandler;
import com.huawei.game.gmme.model.HWAudioClipStateEnum;
import com.huawei.game.gmme.model.LocalAudioClipStateInfo;
import com.huawei.game.gmme.voice.GameVoiceEngineImpl;
import com.huawei.game.gmme.voice.rtc.state.RoomStateStore;
import com.huawei.rtc.IHRTCEngineEventHandler;
import com.huawei.rtc.models.HRTCLocalAudioStats;
import com.huawei.rtc.models.HRTCQualityInfo;
import com.huawei.rtc.models.HRTCRemoteAudioStats;
import com.huawei.rtc.models.HRTCVolumeInfo;
import com.huawei.rtc.utils.HRTCEnums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EngineEventHandler extends IHRTCEngineEventHandler {
    private static final String TAG = "Hwfw";

    /**
     * Fixed mapping from RTC audio file states to the game's clip states, filled once in the
     * static block and only read afterwards; a state with no entry makes
     * onAudioClipStateChangedNotify log a warning and return without notifying the game.
     */
    private static final Map<HRTCEnums.HRTCAudioFileState, HWAudioClipStateEnum> AUDIO_CLIP_STATE_MAP = new HashMap<>();

    static {
        AUDIO_CLIP_STATE_MAP.put(HRTCEnums.HRTCAudioFileState.HRTC_AUDIO_FILE_PAUSED, HWAudioClipStateEnum.HW_AUDIO_CLIP_PLAY_PAUSED);
        AUDIO_CLIP_STATE_MAP.put(HRTCEnums.HRTCAudioFileState.HRTC_AUDIO_FILE_STOPPED, HWAudioClipStateEnum.HW_AUDIO_CLIP_PLAY_STOPPED);
        AUDIO_CLIP_STATE_MAP.put(HRTCEnums.HRTCAudioFileState.HRTC_AUDIO_FILE_FAILED, HWAudioClipStateEnum.HW_AUDIO_CLIP_PLAY_FAILED);
        AUDIO_CLIP_STATE_MAP.put(HRTCEnums.HRTCAudioFileState.HRTC_AUDIO_FILE_PLAYING, HWAudioClipStateEnum.HW_AUDIO_CLIP_PLAYING);
        AUDIO_CLIP_STATE_MAP.put(HRTCEnums.HRTCAudioFileState.HRTC_AUDIO_FILE_PLAY_COMPLETED, HWAudioClipStateEnum.HW_AUDIO_CLIP_PLAY_COMPLETED);
    }

    @Override
    public void onConnectionChangedNotify(HRTCEnums.HRTCConnStateTypes connStateTypes,
        HRTCEnums.HRTCConnChangeReason connChangeReason, String description) {
        LogUtil.d(TAG, "Handler onConnectionChangedNotify connStateTypes : "
            + connStateTypes + "connChangeReason : " + connChangeReason + "description : " + description);
    }

    @Override
    public void onError(int err, String msg) {
        // Errors are only logged here; nothing is forwarded to the game.
        LogUtil.d(TAG, "Handler onWarning code : " + err + "msg:" + msg);
    }

    @Override
    public void onLocalAudioStateChangedNotify(HRTCEnums.HRTCLocalAudioStreamState state,
        HRTCEnums.HRTCLocalAudioStreamStateReason reason) {
        LogUtil.d(TAG, "Handler onLocalAudioStateChangedNotify state : " + state + "reason : "
            + reason);
    }

    @Override
    public void onRemoteAudioStateChangedNotify(String roomId, String userId, HRTCEnums.HRTCRemoteAudioStreamState state,
        HRTCEnums.HRTCRemoteAudioStreamStateReason reason) {
        LogUtil.d(TAG, "Handler onRemoteAudioStateChangedNotify roomId : " + roomId
            + "userId:" + userId + "state : " + state + "reason : " + reason);
    }

    @Override
    public void onRemoteUserOffline(String roomId, String userId, int reason) {
        LogUtil.d(TAG,
            "Handler onRemoteUserOnline roomId : " + roomId + "userId:" + userId + "reason : " + reason);
        // The game handler is looked up per callback rather than cached, so one set on the engine
        // after this object exists is still used; with none set the event is only logged.
        IGameMMEEventHandler gmmeEventHandler = GameVoiceEngineImpl.getInstance().getGmmeEventHandler();
        if (gmmeEventHandler != null) {
            // The RTC room id is translated into the value bound in RoomStateStore, while the user
            // id is passed through unchanged.
            gmmeEventHandler.onPlayerOffline(RoomStateStore.getInstance().getBoundValue(roomId), userId);
        }
    }

    @Override
    public void onRemoteUserOnline(String roomId, String userId, String userName) {
        LogUtil.d(TAG,
            "Handler onRemoteUserOnline roomId : " + roomId + "userId:" + userId + "userName : " + userName);
        IGameMMEEventHandler gmmeEventHandler = GameVoiceEngineImpl.getInstance().getGmmeEventHandler();
        if (gmmeEventHandler != null) {
            gmmeEventHandler.onPlayerOnline(RoomStateStore.getInstance().getBoundValue(roomId), userId);
        }
    }

    @Override
    public void onUserVolumeStatsNotify(List<HRTCVolumeInfo> volumeInfo, int damMoney) {
        List<String> speakers = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        for (HRTCVolumeInfo hrtcVolumeInfo : volumeInfo) {
            if (hrtcVolumeInfo.getVolume() != 0) {
                speakers.add(hrtcVolumeInfo.getUserId());
                builder.append(hrtcVolumeInfo.getUserId()).append(" ");
            }
        }
        IGameMMEEventHandler gmmeEventHandler = GameVoiceEngineImpl.getInstance().getGmmeEventHandler();
        if (gmmeEventHandler != null) {
            gmmeEventHandler.onSpeakersDetection(speakers);
        }
        LogUtil.d(TAG, builder.toString());
    }

    @Override
    public void onAudioClipStateChangedNotify(HRTCEnums.HRTCAudioFileState state, HRTCEnums.HRTCAudioFileReason reason,
        long code, int msg) {
        LogUtil.d(TAG,
            "Handler onAudioClipStateChangedNotify state: " + state + "reason : " + reason + "soundId : " + msg);
        HWAudioClipStateEnum hwAudioClipState = AUDIO_CLIP_STATE_MAP.get(state);
        if (hwAudioClipState == null) {
            LogUtil.w(TAG, "onAudioClipStateChangedNotify state is no need notify");
            return;
        }
        IGameMMEEventHandler eventHandler = GameVoiceEngineImpl.getInstance().getGmmeEventHandler();
        if (eventHandler == null) {
            LogUtil.e(TAG, "onAudioClipStateChangedNotify error by eventHandle is null");
            return;
        }
        LocalAudioClipStateInfo clipStateInfo = new LocalAudioClipStateInfo();
        clipStateInfo.setState(hwAudioClipState);
        clipStateInfo.setSoundId(msg);
        // reason must be non-null here because toString is called on it.
        clipStateInfo.setReason(reason.toString());
        eventHandler.onAudioClipStateChangedNotify(clipStateInfo);
    }

    @Override
    public void onAudioStatsNotify(List<HRTCLocalAudioStats> localAudioStats,
        List<HRTCRemoteAudioStats> remoteAudioStats) {
        // Delegates to the base implementation, so no audio or network statistics reach the game
        // from this handler.
        super.onAudioStatsNotify(localAudioStats, remoteAudioStats);
    }

    @Override
    public void onNetworkQualityNotify(List<HRTCQualityInfo> localQuality, List<HRTCQualityInfo> remoteQuality) {
        super.onNetworkQualityNotify(localQuality, remoteQuality);
    }
}
