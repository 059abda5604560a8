package com.huawei.game.gmme.voice.core.rtc;

import com.huawei.game.common.lock.annotation.SyncCallback;
import com.huawei.game.gmme.handler.IGameMMEEventHandler;
import com.huawei.rtc.models.HRTCLocalAudioStats;
import com.huawei.rtc.models.HRTCQualityInfo;
import com.huawei.rtc.models.HRTCRemoteAudioStats;
import com.huawei.rtc.models.HRTCStatsInfo;
import com.huawei.rtc.models.HRTCUserInfo;
import com.huawei.rtc.models.HRTCVolumeInfo;
import com.huawei.rtc.utils.HRTCEnums;

import java.util.List;

/**
 * Receives the events of every room created through RtcEngineWrapper. One dispatcher is shared by
 * all connections, so the callback set last receives the events of all rooms. The dispatcher calls
 * it without a null check, so a callback must be set before the first event arrives. The room
 * argument is looked up by the connection's room id and is null when no Room2 is registered under
 * that id. onJoinRoomSuccess runs after the room has been put into the by-connection map.
 * onLeaveRoom runs while the room is still registered, and both map entries are removed right
 * after it returns. The error, role change, leave, join success and join failure events carry
 * SyncCallback. The connection, remote user, volume, quality and stats events do not.
 */
public interface RoomEventCallback {

    /**
     * Sets event handler for game mme.
     *
     * @param handler handler your are going to set.
     */
    void setEventHandler(IGameMMEEventHandler handler);

    /**
     * Will be notified when a room has an error.
     *
     * @param room  the room the event belongs to.
     * @param error error type.
     * @param msg   error message.
     */
    @SyncCallback
    void onError(Room2 room, int error, String msg);

    /**
     * Will be notified when user role is changed.
     *
     * @param room    the room the event belongs to.
     * @param oldRole old role.
     * @param newRole new role.
     */
    @SyncCallback
    void onUserRoleChanged(Room2 room, HRTCUserInfo.HRTCRoleType oldRole, HRTCUserInfo.HRTCRoleType newRole);

    /**
     * Will be notified when connection state is changed.
     *
     * @param room   the room the event belongs to.
     * @param state  new state of connection.
     * @param reason reason why connection state changed.
     * @param msg    corresponding message for the changed state.
     */
    void onConnectionChanged(Room2 room, HRTCEnums.HRTCConnStateTypes state, HRTCEnums.HRTCConnChangeReason reason,
        String msg);

    /**
     * Will be notified when users leave the {@link Room2}.
     *
     * @param room      the room the event belongs to.
     * @param reason    reason why leaved.
     * @param statsInfo audio stats.
     */
    @SyncCallback void onLeaveRoom(Room2 room, HRTCEnums.HRTCLeaveReason reason, HRTCStatsInfo statsInfo);

    /**
     * Will be notified when users join the {@link Room2} successfully.
     *
     * @param room the room the event belongs to.
     * @param uid  the ID of the user.
     */
    @SyncCallback void onJoinRoomSuccess(Room2 room, String uid);

    /**
     * Will be notified when remote user leaved the {@link Room2}.
     *
     * @param room   the room the event belongs to.
     * @param uid    the user ID of the remote user, which left the room.
     * @param reason the reason why the remote user left the room.
     */
    void onRemoteUserOffline(Room2 room, String uid, int reason);

    /**
     * Will be notified when remote user's audio state is changed.
     *
     * @param room     the room the event belongs to.
     * @param uid      the user ID of the remote user whose audio state is changed.
     * @param newState state of remote user audio stream.
     * @param reason   reason why remote user audio state changed.
     */
    void onRemoteAudioStateChanged(Room2 room, String uid, HRTCEnums.HRTCRemoteAudioStreamState newState,
        HRTCEnums.HRTCRemoteAudioStreamStateReason reason);

    /**
     * Will be notified when remote user come online.
     *
     * @param room      the room the event belongs to.
     * @param uid       the user ID of the remote user, which joined the room.
     * @param userExtra the extra information of the user.
     */
    void onRemoteUserOnline(Room2 room, String uid, String userExtra);

    /**
     * Notify about audio volume information of each speaker.
     *
     * @param room        the room the event belongs to.
     * @param speakers    the volume information of each speaker. See {@link HRTCVolumeInfo}.
     * @param totalVolume the mixed audio volume.
     */
    void onUserVolumeStats(Room2 room, List<HRTCVolumeInfo> speakers, int totalVolume);

    /**
     * Reports the network quality of the users.
     *
     * @param room          the room the event belongs to.
     * @param localQuality  network quality information of the local user.
     * @param remoteQuality network quality information of each remote user.
     */
    void onNetworkQuality(Room2 room, List<HRTCQualityInfo> localQuality, List<HRTCQualityInfo> remoteQuality);

    /**
     * Will be notified when failure to join the {@link Room2}.
     *
     * @param room      the room the event belongs to.
     * @param error     error type.
     * @param userExtra extra information reported with the failure.
     */
    @SyncCallback void onJoinRoomFailure(Room2 room, int error, String userExtra);

    /**
     * Reports on the audio stats of all the audio streams.
     *
     * @param room             the room the event belongs to.
     * @param localAudioStats  all the local audio stats.
     * @param remoteAudioStats all the remote audio stats.
     */
    void onAudioStats(Room2 room, List<HRTCLocalAudioStats> localAudioStats, List<HRTCRemoteAudioStats> remoteAudioStats);
}
