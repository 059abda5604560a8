/*
 * Stand-in for the maker's real-time voice SDK (com.huawei.rtc), which is not served: the engine's
 * callbacks, each doing nothing unless overridden.
 */
package com.huawei.rtc;

import com.huawei.rtc.models.HRTCLocalAudioStats;
import com.huawei.rtc.models.HRTCQualityInfo;
import com.huawei.rtc.models.HRTCRemoteAudioStats;
import com.huawei.rtc.models.HRTCVolumeInfo;
import com.huawei.rtc.utils.HRTCEnums;

import java.util.List;

public abstract class IHRTCEngineEventHandler {
    public void onConnectionChangedNotify(HRTCEnums.HRTCConnStateTypes state, HRTCEnums.HRTCConnChangeReason reason,
        String description) {
    }

    public void onError(int error, String msg) {
    }

    public void onLocalAudioStateChangedNotify(HRTCEnums.HRTCLocalAudioStreamState state,
        HRTCEnums.HRTCLocalAudioStreamStateReason reason) {
    }

    public void onRemoteAudioStateChangedNotify(String roomId, String userId,
        HRTCEnums.HRTCRemoteAudioStreamState state, HRTCEnums.HRTCRemoteAudioStreamStateReason reason) {
    }

    public void onRemoteUserOffline(String roomId, String userId, int reason) {
    }

    public void onRemoteUserOnline(String roomId, String userId, String userName) {
    }

    public void onUserVolumeStatsNotify(List<HRTCVolumeInfo> volumeInfo, int totalVolume) {
    }

    public void onAudioClipStateChangedNotify(HRTCEnums.HRTCAudioFileState state, HRTCEnums.HRTCAudioFileReason reason,
        long position, int soundId) {
    }

    public void onAudioStatsNotify(List<HRTCLocalAudioStats> localStats, List<HRTCRemoteAudioStats> remoteStats) {
    }

    public void onNetworkQualityNotify(List<HRTCQualityInfo> localQuality, List<HRTCQualityInfo> remoteQuality) {
    }
}
