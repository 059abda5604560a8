/*
 * Stand-in for the maker's real-time voice SDK (com.huawei.rtc), which is not served: its enums.
 */
package com.huawei.rtc.utils;

public final class HRTCEnums {
    private HRTCEnums() {
    }

    /**
     * These enums hold few constants here, while the SDK's own enums define more values.
     */
    public enum HRTCAudioFileState {
        HRTC_AUDIO_FILE_PLAYING, HRTC_AUDIO_FILE_PAUSED, HRTC_AUDIO_FILE_STOPPED, HRTC_AUDIO_FILE_FAILED,
        HRTC_AUDIO_FILE_PLAY_COMPLETED
    }

    public enum HRTCAudioFileReason {
        HRTC_AUDIO_FILE_REASON_SUCCESS, HRTC_AUDIO_FILE_REASON_OPEN_FAILED
    }

    public enum HRTCRemoteAudioStreamState {
        HRTC_REMOTE_AUDIO_STATE_STARTING, HRTC_REMOTE_AUDIO_STATE_STOPPED
    }

    public enum HRTCRemoteAudioStreamStateReason {
        HRTC_REMOTE_AUDIO_REASON_REMOTE_MUTED, HRTC_REMOTE_AUDIO_REASON_REMOTE_UNMUTED
    }

    public enum HRTCLocalAudioStreamState {
        HRTC_LOCAL_AUDIO_STATE_STOPPED, HRTC_LOCAL_AUDIO_STATE_CAPTURING
    }

    public enum HRTCLocalAudioStreamStateReason {
        HRTC_LOCAL_AUDIO_REASON_OK
    }

    public enum HRTCAudioQualityLevel {
        HRTC_AUDIO_QUALITY_LEVEL_DEFAULT
    }

    public enum HRTCAudioSceneType {
        HRTC_AUDIO_SCENE_MUSIC
    }

    public enum HRTCConnStateTypes {
        HRTC_CONN_STATE_CONNECTED, HRTC_CONN_STATE_DISCONNECTED
    }

    public enum HRTCConnChangeReason {
        HRTC_CONN_CHANGED_JOIN_SUCCESS, HRTC_CONN_CHANGED_LEAVE_ROOM
    }

    public enum HRTCLeaveReason {
        HRTC_LEAVE_REASON_USER_LEAVE_ROOM
    }
}
