/*
 * Exposes one shared object that checks arguments for playing, pausing, resuming, stopping and
 * re-leveling local audio clips, then forwards each call to the session held by RoomStateStore.
 * Each method that takes a sound id or volume rejects bad values with the PARAM_INVALID code
 * before the session is touched. Session return values go through one of two shared handlers.
 * handleResult treats any non-zero code as a failure. handleVolumeResult treats any value outside
 * 0..100 as a failure. Both handlers log the failure, report it as an RTC_ERROR analytics event
 * and return the code mapped by RtnCodes.
 */
package com.huawei.game.gmme.voice.core.manager;

import com.huawei.game.common.ha.model.EventReportParam;
import com.huawei.game.common.ha.model.HAOmEventType;
import com.huawei.game.common.ha.service.HiAnalyticsService;
import com.huawei.game.common.utils.LogUtil;
import com.huawei.game.common.utils.StringUtil;
import com.huawei.game.gmme.exception.GmmeErrCode;
import com.huawei.game.gmme.model.LocalAudioInfo;
import com.huawei.game.gmme.model.Rtn;
import com.huawei.game.gmme.voice.rtc.state.RoomStateStore;
import com.huawei.game.gmme.voice.rtc.error.RtnCodes;

import java.util.Arrays;

/**
 * Singleton created lazily through the nested Holder class, so the instance is built only on the
 * first getInstance call.
 */
public class LocalAudioClipManager {

    private static final String TAG = "Hwat";

    private static class Holder {
        private static final LocalAudioClipManager INSTANCE = new LocalAudioClipManager();
    }

    public static LocalAudioClipManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns 0 on success, PARAM_INVALID when validation fails, or the mapped session error code.
     * The session call also takes three trailing arguments that are always passed as zero here.
     */
    public int playLocalAudioClip(LocalAudioInfo localAudioInfo) {
        if (isInvalidAudioInfo(localAudioInfo)) {
            return GmmeErrCode.PARAM_INVALID.getCode();
        }

        return handleResult(
                RoomStateStore.getInstance()
                        .getSession()
                        .playLocalAudioClip(
                                localAudioInfo.getSoundId(),
                                localAudioInfo.getFilePath(),
                                localAudioInfo.getLoop(),
                                localAudioInfo.getVolume(),
                                0D,
                                0D,
                                0),
                "playLocalAudioClip");
    }

    /**
     * Checks run in a fixed order: null, sound id, file path, loop, then volume. Only the first
     * failing check is logged. For example, a file path of 255 characters passes, but one of 256
     * characters fails. A loop of 0 is accepted.
     */
    private boolean isInvalidAudioInfo(LocalAudioInfo localAudioInfo) {
        if (localAudioInfo == null) {
            LogUtil.e(TAG, "playLocalAudioClip localAudioInfo is null");
            return true;
        }

        if (isInvalidSoundId(localAudioInfo.getSoundId())) {
            LogUtil.e(TAG, "playLocalAudioClip param is invalid by soundId");
            return true;
        }
        if (StringUtil.isEmpty(localAudioInfo.getFilePath())
                || (localAudioInfo.getFilePath()).length() > 255) {
            LogUtil.e(TAG, "playLocalAudioClip param is invalid by filePath");
            return true;
        }
        if (localAudioInfo.getLoop() < 0) {
            LogUtil.e(TAG, "playLocalAudioClip param is invalid by loop");
            return true;
        }
        if (isInvalidVolume(localAudioInfo.getVolume())) {
            LogUtil.e(TAG, "playLocalAudioClip param is invalid by volume");
            return true;
        }

        return false;
    }

    public int pauseLocalAudioClip(int soundId) {
        if (isInvalidSoundId(soundId)) {
            LogUtil.e(TAG, "pauseLocalAudioClip param is invalid by soundId");
            return GmmeErrCode.PARAM_INVALID.getCode();
        }

        return handleResult(
                RoomStateStore.getInstance().getSession().pauseLocalAudioClip(soundId), "pauseLocalAudioClip");
    }

    public int resumeLocalAudioClip(int soundId) {
        if (isInvalidSoundId(soundId)) {
            LogUtil.e(TAG, "resumeLocalAudioClip param is invalid by soundId");
            return GmmeErrCode.PARAM_INVALID.getCode();
        }

        return handleResult(
                RoomStateStore.getInstance().getSession().resumeLocalAudioClip(soundId), "resumeLocalAudioClip");
    }

    /**
     * Takes no arguments, so no validation is done before the session call.
     */
    public int stopAllLocalAudioClips() {
        return handleResult(
                RoomStateStore.getInstance().getSession().stopAllLocalAudioClips(), "stopAllLocalAudioClips");
    }

    public int stopLocalAudioClip(int soundId) {
        if (isInvalidSoundId(soundId)) {
            LogUtil.e(TAG, "stopLocalAudioClip param is invalid by soundId");
            return GmmeErrCode.PARAM_INVALID.getCode();
        }

        return handleResult(RoomStateStore.getInstance().getSession().stopLocalAudioClip(soundId), "stopLocalAudioClip");
    }

    public int setLocalAudioClipsVolume(int volume) {
        if (isInvalidVolume(volume)) {
            LogUtil.e(TAG, "setLocalAudioClipsVolume param is invalid by volume");
            return GmmeErrCode.PARAM_INVALID.getCode();
        }

        return handleResult(
                RoomStateStore.getInstance().getSession().setLocalAudioClipsVolume(volume), "setLocalAudioClipsVolume");
    }

    /**
     * Like the stop-all call, this only forwards to the session and maps the result.
     */
    public int pauseAllLocalAudioClips() {
        return handleResult(
                RoomStateStore.getInstance().getSession().pauseAllLocalAudioClips(), "pauseAllLocalAudioClips");
    }

    public int resumeAllLocalAudioClips() {
        return handleResult(
                RoomStateStore.getInstance().getSession().resumeAllLocalAudioClips(), "resumeAllLocalAudioClips");
    }

    /**
     * 音量在0到100之间时直接返回，否则上报RTC错误并返回对应错误码
     *
     * @param result result
     * @param action action
     * @return volume or error code
     */
    private int handleVolumeResult(int result, String action) {
        // Unlike handleResult, 0 here is a valid volume and is returned as is. For example, a
        // session value of 100 is returned unchanged, while -1 or 101 is treated as an RTC error
        // code.
        if (result < 0 || result > 100) {
            LogUtil.e(TAG, action + " failed, rtcCode: " + result);

            // The caller gets the mapped Rtn code, not the raw session value. The raw value only
            // appears in the log and the analytics event.
            Rtn rtn = RtnCodes.get(result);
            HiAnalyticsService.getInstance()
                    .onEvent(
                            Arrays.asList(
                                    new EventReportParam()
                                            .buildOmRtcParam(
                                                    result,
                                                    action + " failed, by " + rtn.getMsg(),
                                                    HAOmEventType.RTC_ERROR)));
            return rtn.getCode();
        }
        return result;
    }

    public int getVolumeOfLocalAudioClip(int soundId) {
        if (isInvalidSoundId(soundId)) {
            LogUtil.e(TAG, "getVolumeOfLocalAudioClip param is invalid by soundId");
            return GmmeErrCode.PARAM_INVALID.getCode();
        }

        // The session's value is either the clip's volume or an error code, and handleVolumeResult
        // tells the two apart by range.
        int rtn =
                RoomStateStore.getInstance().getSession().getVolumeOfLocalAudioClip(soundId);
        int code = handleVolumeResult(rtn, "getVolumeOfLocalAudioClip");
        return code;
    }

    public int getLocalAudioClipsVolume() {
        // Uses the same range-based handling as the single-clip getter, but covers all clips
        // together.
        int rtn = RoomStateStore.getInstance().getSession().getLocalAudioClipsVolume();
        int code = handleVolumeResult(rtn, "getLocalAudioClipsVolume");
        return code;
    }

    /**
     * The sound id is checked before the volume, so a call with both invalid logs only the sound
     * id message.
     */
    public int setVolumeOfLocalAudioClip(int soundId, int volume) {
        if (isInvalidSoundId(soundId)) {
            LogUtil.e(TAG, "setVolumeOfLocalAudioClip param is invalid by soundId");
            return GmmeErrCode.PARAM_INVALID.getCode();
        }
        if (isInvalidVolume(volume)) {
            LogUtil.e(TAG, "setVolumeOfLocalAudioClip param is invalid by volume");
            return GmmeErrCode.PARAM_INVALID.getCode();
        }

        return handleResult(
                RoomStateStore.getInstance().getSession().setVolumeOfLocalAudioClip(soundId, volume), "setVolumeOfLocalAudioClip");
    }

    /**
     * The session signals success only with 0. Any other value, positive or negative, is logged,
     * reported with the message looked up in RtnCodes, and turned into that entry's code.
     */
    private int handleResult(int result, String action) {
        if (result != 0) {
            LogUtil.e(TAG, action + " failed, rtcCode: " + result);

            Rtn rtn = RtnCodes.get(result);
            HiAnalyticsService.getInstance()
                    .onEvent(
                            Arrays.asList(
                                    new EventReportParam()
                                            .buildOmRtcParam(
                                                    result,
                                                    action + " failed, by " + rtn.getMsg(),
                                                    HAOmEventType.RTC_ERROR)));
            return rtn.getCode();
        }
        return 0;
    }

    /**
     * The range is inclusive, so 0 and 100 are both valid volumes.
     */
    private boolean isInvalidVolume(int volume) {
        return volume < 0 || volume > 100;
    }

    /**
     * Zero is a valid sound id, and only negative ids are rejected.
     */
    private boolean isInvalidSoundId(int soundId) {
        return soundId < 0;
    }
}
