/*
 * Adapts one HRTC connection to the Room2 interface: each call goes straight to the connection and
 * returns its result code.
 */
package com.huawei.game.gmme.voice.core.rtc;

import com.huawei.rtc.HRTCConnection;
import com.huawei.rtc.models.HRTCJoinParam;
import com.huawei.rtc.models.HRTCUserInfo;

import java.util.HashMap;
import java.util.Map;

public class RoomImpl implements Room2 {
    private HRTCConnection connection;

    /**
     * Static maps shared by all rooms: RtcEngineWrapper.createRoom fills roomsById, and
     * ConnectionEventDispatcher adds to roomsByConnection on join and removes from both on leave.
     * They are plain HashMaps; volatile covers only the field references.
     */
    private static volatile Map<String, Room2> roomsById = new HashMap<>();
    private static volatile Map<HRTCConnection, Room2> roomsByConnection = new HashMap<>();

    public RoomImpl(HRTCConnection connection) {
        this.connection = connection;
    }

    @Override
    public int joinRoom(HRTCJoinParam joinParam) {
        return connection.joinRoom(joinParam);
    }

    @Override
    public int leaveRoom() {
        return connection.leaveRoom();
    }

    @Override
    public void changeUserRole(HRTCUserInfo.HRTCRoleType role, String roomAuth, Long userExtra) {
        connection.changeUserRole(role, roomAuth, userExtra);
    }

    @Override
    public int muteAllRemoteAudio(boolean mute) {
        return connection.muteAllRemoteAudio(mute);
    }

    @Override
    public int muteRemoteAudio(String uid, boolean mute) {
        return connection.muteRemoteAudio(uid, mute);
    }

    public static Map<HRTCConnection, Room2> getRoomsByConnection() {
        return roomsByConnection;
    }

    public static Map<String, Room2> getRoomsById() {
        return roomsById;
    }

    @Override
    public String getRoomId() {
        return connection.getRoomId();
    }

    /**
     * Only the connection is released; the static map entries are removed by the leave event, not
     * here.
     */
    @Override
    public void release() {
        connection.release();
    }
}
