/*
 * Receives connection events from the RTC SDK, resolves the Room2 registered under the
 * connection's room id, and forwards each event with that room to one RoomEventCallback. It also
 * keeps RoomImpl's shared maps in step: a successful join adds the connection to
 * roomsByConnection, and a leave removes the room from both maps. RtcEngineWrapper hands this one
 * dispatcher to every connection it creates and resets the callback on each createRoom, so the
 * callback set last receives events for all rooms.
 */
package com.huawei.game.gmme.voice.core.rtc;

import com.huawei.rtc.HRTCConnection;
import com.huawei.rtc.IHRTCConnectionEventHandler;
import com.huawei.rtc.models.HRTCLocalAudioStats;
import com.huawei.rtc.models.HRTCQualityInfo;
import com.huawei.rtc.models.HRTCRemoteAudioStats;
import com.huawei.rtc.models.HRTCStatsInfo;
import com.huawei.rtc.models.HRTCUserInfo;
import com.huawei.rtc.models.HRTCVolumeInfo;
import com.huawei.rtc.utils.HRTCEnums;

import java.util.List;

public class ConnectionEventDispatcher extends IHRTCConnectionEventHandler {
    /**
     * Must be set before the first event arrives, since every handler calls it without a null
     * check.
     */
    private RoomEventCallback callback;

    public void setCallback(RoomEventCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAudioStatsNotify(HRTCConnection connection, List<HRTCLocalAudioStats> localAudioStats, List<HRTCRemoteAudioStats> remoteAudioStats) {
        callback.onAudioStats(getRoom(connection), localAudioStats, remoteAudioStats);
    }

    @Override
    public void onConnectionChangedNotify(HRTCConnection connection, HRTCEnums.HRTCConnStateTypes state, HRTCEnums.HRTCConnChangeReason reason, String msg) {
        callback.onConnectionChanged(getRoom(connection), state, reason, msg);
    }

    @Override
    public void onError(HRTCConnection connection, int error, String msg) {
        callback.onError(getRoom(connection), error, msg);
    }

    @Override
    public void onJoinRoomFailure(HRTCConnection connection, int error, String userExtra) {
        callback.onJoinRoomFailure(getRoom(connection), error, userExtra);
    }

    @Override
    public void onJoinRoomSuccess(HRTCConnection connection, String uid) {
        // The room is found by room id, then also indexed by connection, so both maps hold it
        // after a successful join.
        Room2 room = getRoom(connection);
        RoomImpl.getRoomsByConnection().put(connection, room);
        callback.onJoinRoomSuccess(room, uid);
    }

    @Override
    public void onLeaveRoom(HRTCConnection connection, HRTCEnums.HRTCLeaveReason reason, HRTCStatsInfo statsInfo) {
        // The room is fetched and passed to the callback before the maps are cleared; after
        // removal getRoom would return null for this connection.
        Room2 room = getRoom(connection);
        callback.onLeaveRoom(room, reason, statsInfo);

        // release
        RoomImpl.getRoomsByConnection().remove(connection);
        RoomImpl.getRoomsById().remove(connection.getRoomId());
    }

    @Override
    public void onNetworkQualityNotify(HRTCConnection connection, List<HRTCQualityInfo> localQuality, List<HRTCQualityInfo> remoteQuality) {
        callback.onNetworkQuality(getRoom(connection), localQuality, remoteQuality);
    }

    @Override
    public void onRemoteAudioStateChangedNotify(HRTCConnection connection, String uid, HRTCEnums.HRTCRemoteAudioStreamState newState, HRTCEnums.HRTCRemoteAudioStreamStateReason reason) {
        callback.onRemoteAudioStateChanged(getRoom(connection), uid, newState, reason);
    }

    @Override
    public void onRemoteUserOffline(HRTCConnection connection, String uid, int reason) {
        callback.onRemoteUserOffline(getRoom(connection),uid, reason);
    }

    @Override
    public void onRemoteUserOnline(HRTCConnection connection, String uid, String userExtra) {
        callback.onRemoteUserOnline(getRoom(connection), uid, userExtra);
    }

    @Override
    public void onUserRoleChangedNotify(HRTCConnection connection, HRTCUserInfo.HRTCRoleType oldRole, HRTCUserInfo.HRTCRoleType newRole) {
        callback.onUserRoleChanged(getRoom(connection), oldRole, newRole);
    }

    @Override
    public void onUserVolumeStatsNotify(HRTCConnection connection, List<HRTCVolumeInfo> speakers, int totalVolume) {
        callback.onUserVolumeStats(getRoom(connection), speakers, totalVolume);
    }

    /**
     * Returns null when no room is registered under the connection's room id, and that null is
     * passed to the callback unchanged.
     */
    private Room2 getRoom(HRTCConnection connection) {
        String roomId = connection.getRoomId();
        Room2 room = RoomImpl.getRoomsById().get(roomId);
        return room;
    }
}
