package com.huawei.game.gmme.voice.core.rtc;

import com.huawei.game.common.lock.annotation.Sync;
import com.huawei.rtc.models.HRTCJoinParam;
import com.huawei.rtc.models.HRTCUserInfo;

/**
 * Rooms handed out by RtcEngineWrapper are DynamicLockProxy wrappers. joinRoom, leaveRoom and
 * changeUserRole carry Sync, while the mute, id and release methods do not. leaveRoom does not
 * unregister the room; that happens when the leave event arrives. release only releases the
 * connection and leaves any map entry in place.
 */
public interface Room2 {

    /**
     * Joins a room.
     * You can leave the room by calling {@link #leaveRoom}.
     *
     * @param joinParam parameter that user want to join a room.
     * @return result code of the connection.
     */
    @Sync int joinRoom(HRTCJoinParam joinParam);

    /**
     * Leaves the room.
     *
     * @return result code of the connection.
     */
    @Sync int leaveRoom();

    /**
     * Changes the current user role.
     *
     * @param role the new user role you want to set, see {@link HRTCUserInfo.HRTCRoleType}.
     * @param roomAuth room auth.
     * @param userExtra user extra.
     */
    @Sync void changeUserRole(HRTCUserInfo.HRTCRoleType role, String roomAuth, Long userExtra);

    /**
     * Stops or resumes subscribing to the audio stream of all remote users.
     *
     * @param mute true stops subscribing to the audio streams of all remote users, false resumes it.
     * @return result code of the connection.
     */
    int muteAllRemoteAudio(boolean mute);

    /**
     * Stops or resumes subscribing to the audio stream of a specified user.
     *
     * @param uid  the user ID of the specified user you want to stop or resume subscribing to.
     * @param mute true stops subscribing to the audio stream of the specified user, false resumes it.
     * @return result code of the connection.
     */
    int muteRemoteAudio(String uid, boolean mute);

    /**
     * @return room id
     */
    String getRoomId();

    /**
     * Should be called then you no longer need the object anymore
     */
    void release();
}
