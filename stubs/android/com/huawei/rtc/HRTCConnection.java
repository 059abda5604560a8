/*
 * Stand-in for the maker's real-time voice SDK (com.huawei.rtc), which is not served (a voice engine is not
 * rebuilt): one engine's connection to one voice room. Rooms are shared by every engine in the process,
 * so a second engine plays another device: joins, leaves, role and microphone changes reach the other
 * users of the room as remote-user callbacks. No audio flows; a user "speaks" while it sends audio.
 */
package com.huawei.rtc;

import com.huawei.rtc.models.HRTCJoinParam;
import com.huawei.rtc.models.HRTCStatsInfo;
import com.huawei.rtc.models.HRTCUserInfo;
import com.huawei.rtc.models.HRTCVolumeInfo;
import com.huawei.rtc.utils.HRTCEnums;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HRTCConnection {
    /** Error: the connection has not joined, or has joined already. */
    public static final int ERR_STATE = 90000003;

    /** Error: the join carried no authorization. */
    public static final int ERR_AUTH = 90000011;

    final HRTCEngine engine;

    final IHRTCConnectionEventHandler handler;

    private final String roomId;

    volatile String userId;

    volatile String userName;

    volatile HRTCUserInfo.HRTCRoleType role;

    volatile boolean joined;

    private final Set<String> mutedUsers = ConcurrentHashMap.newKeySet();

    private volatile boolean allMuted;

    HRTCConnection(HRTCEngine engine, String roomId, IHRTCConnectionEventHandler handler) {
        this.engine = engine;
        this.roomId = roomId;
        this.handler = handler;
    }

    public String getRoomId() {
        return roomId;
    }

    public int joinRoom(HRTCJoinParam param) {
        if (joined) {
            return ERR_STATE;
        }
        if (param.getAuthorization() == null || param.getAuthorization().isEmpty()) {
            HRTCEngine.post(() -> handler.onJoinRoomFailure(this, ERR_AUTH, "no authorization"));
            return 0;
        }
        userId = param.getUserId();
        userName = param.getUserName();
        role = param.getRole() == HRTCJoinParam.HRTCRoleType.HRTC_ROLE_TYPE_JOINER
            ? HRTCUserInfo.HRTCRoleType.HRTC_ROLE_TYPE_JOINER : HRTCUserInfo.HRTCRoleType.HRTC_ROLE_TYPE_PLAYER;
        joined = true;
        List<HRTCConnection> others = HRTCEngine.join(this);
        HRTCEngine.post(() -> {
            handler.onJoinRoomSuccess(this, userId);
            handler.onConnectionChangedNotify(this, HRTCEnums.HRTCConnStateTypes.HRTC_CONN_STATE_CONNECTED,
                HRTCEnums.HRTCConnChangeReason.HRTC_CONN_CHANGED_JOIN_SUCCESS, "");
            for (HRTCConnection other : others) {
                online(this, other);
                online(other, this);
            }
        });
        return 0;
    }

    public int leaveRoom() {
        if (!joined) {
            return ERR_STATE;
        }
        List<HRTCConnection> others = quit();
        HRTCEngine.post(() -> {
            handler.onLeaveRoom(this, HRTCEnums.HRTCLeaveReason.HRTC_LEAVE_REASON_USER_LEAVE_ROOM, new HRTCStatsInfo());
            for (HRTCConnection other : others) {
                other.handler.onRemoteUserOffline(other, userId, 0);
                other.engine.handler.onRemoteUserOffline(other.roomId, userId, 0);
            }
        });
        return 0;
    }

    /** Fires onUserRoleChangedNotify before it returns; the others hear the change of sending. */
    public void changeUserRole(HRTCUserInfo.HRTCRoleType newRole, String authorization, Long ctime) {
        HRTCUserInfo.HRTCRoleType oldRole = role;
        boolean wasSending = isSending();
        role = newRole;
        handler.onUserRoleChangedNotify(this, oldRole, newRole);
        if (wasSending != isSending()) {
            HRTCEngine.post(this::announceAudioState);
        }
    }

    public int muteRemoteAudio(String uid, boolean mute) {
        if (mute) {
            mutedUsers.add(uid);
        } else {
            mutedUsers.remove(uid);
        }
        return joined ? 0 : ERR_STATE;
    }

    public int muteAllRemoteAudio(boolean mute) {
        allMuted = mute;
        mutedUsers.clear();
        return joined ? 0 : ERR_STATE;
    }

    public void release() {
        if (joined) {
            quit();
        }
    }

    boolean isSending() {
        return joined && role == HRTCUserInfo.HRTCRoleType.HRTC_ROLE_TYPE_JOINER && engine.isSendingAudio();
    }

    /** Tells the others in the room whether this user's audio now arrives. */
    void announceAudioState() {
        HRTCEnums.HRTCRemoteAudioStreamState state = isSending()
            ? HRTCEnums.HRTCRemoteAudioStreamState.HRTC_REMOTE_AUDIO_STATE_STARTING
            : HRTCEnums.HRTCRemoteAudioStreamState.HRTC_REMOTE_AUDIO_STATE_STOPPED;
        HRTCEnums.HRTCRemoteAudioStreamStateReason reason = isSending()
            ? HRTCEnums.HRTCRemoteAudioStreamStateReason.HRTC_REMOTE_AUDIO_REASON_REMOTE_UNMUTED
            : HRTCEnums.HRTCRemoteAudioStreamStateReason.HRTC_REMOTE_AUDIO_REASON_REMOTE_MUTED;
        for (HRTCConnection other : HRTCEngine.othersIn(this)) {
            other.handler.onRemoteAudioStateChangedNotify(other, userId, state, reason);
            other.engine.handler.onRemoteAudioStateChangedNotify(other.roomId, userId, state, reason);
        }
    }

    /** Volumes heard on this connection: 100 for a user sending audio that is not muted here, else 0. */
    List<HRTCVolumeInfo> volumes() {
        List<HRTCVolumeInfo> volumes = new ArrayList<>();
        volumes.add(new HRTCVolumeInfo(userId, isSending() ? 100 : 0));
        for (HRTCConnection other : HRTCEngine.othersIn(this)) {
            boolean heard = other.isSending() && !allMuted && !mutedUsers.contains(other.userId);
            volumes.add(new HRTCVolumeInfo(other.userId, heard ? 100 : 0));
        }
        return volumes;
    }

    private List<HRTCConnection> quit() {
        joined = false;
        return HRTCEngine.leave(this);
    }

    private static void online(HRTCConnection listener, HRTCConnection user) {
        listener.handler.onRemoteUserOnline(listener, user.userId, user.userName);
        listener.engine.handler.onRemoteUserOnline(listener.roomId, user.userId, user.userName);
    }
}
