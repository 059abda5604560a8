/*
 * Coordinates voice-room operations through one shared instance: joining, switching, leaving,
 * transferring ownership, changing a user's role and fetching room details. Each public method
 * first checks state held in RoomStateStore and EngineContextCache, such as the service token, the
 * RTC session and a bound room key. It then delegates to RoomRequestHandler or MmeEdgeService.
 * Most failures are reported through the engine's event handler callbacks or notifyError, not
 * thrown. Room ids from callers are mapped to internal keys with getBoundKey before any lookup in
 * the members map, and every role change runs in a fixed order: refresh a signature, store it on
 * the member, then call changeRole.
 */
package com.huawei.game.gmme.voice.core.handler;

import android.text.TextUtils;

import com.huawei.game.common.cache.EngineContextCache;
import com.huawei.game.common.constants.GmmeConstants;
import com.huawei.game.common.ha.model.EventReportParam;
import com.huawei.game.common.ha.model.HAOmEventType;
import com.huawei.game.common.ha.service.HiAnalyticsService;
import com.huawei.game.common.https.response.HttpBaseResponse;
import com.huawei.game.common.utils.CollectionUtils;
import com.huawei.game.common.utils.LogUtil;
import com.huawei.game.common.utils.RtnUtils;
import com.huawei.game.common.utils.StringUtil;
import com.huawei.game.gmme.exception.GmmeErrCode;
import com.huawei.game.gmme.model.Player;
import com.huawei.game.gmme.model.Room;
import com.huawei.game.gmme.model.Rtn;
import com.huawei.game.gmme.model.ServerPlayerInfo;
import com.huawei.game.gmme.voice.GameVoiceEngineImpl;
import com.huawei.game.gmme.voice.rtc.state.RoomStateStore;
import com.huawei.game.gmme.voice.core.rtc.Room2;
import com.huawei.game.gmme.voice.rtc.role.RoomRole;
import com.huawei.game.gmme.voice.core.room.RoomRequestHandler;
import com.huawei.game.gmme.voice.core.room.factory.RoomTypeFactory;
import com.huawei.game.gmme.voice.internal.https.model.ServerRoomInfo;
import com.huawei.game.gmme.voice.internal.https.model.response.RefreshSignatureResponse;
import com.huawei.game.gmme.voice.internal.https.model.response.RoomResponse;
import com.huawei.game.gmme.voice.internal.https.service.MmeEdgeService;
import com.huawei.rtc.models.HRTCUserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Declares no instance fields; all room and session state is read from RoomStateStore and
 * EngineContextCache, so the single instance only groups these operations.
 */
public class RoomManager {
    /**
     * Gets the singleton instance
     *
     * @return RoomManager
     */
    public static RoomManager getInstance() {
        // The nested holder class is initialized on first access, so the instance is created
        // lazily and the JVM's class-initialization rules make that creation happen once.
        return RoomManager.InstanceHolder.INSTANCE;
    }

    /**
     * Join the room
     *
     * @param roomId   roomId
     * @param userRole userRole
     * @param roomType roomType
     */
    public void joinRoom(String roomId, int userRole, int roomType) {
        LogUtil.i(TAG, "join room start, roomId=" + roomId + ", roomType=" + roomType);
        // Both a non-empty service token and an RTC session are required; if either is missing,
        // INNER_ERR is reported through notifyError and no join is attempted.
        if (TextUtils.isEmpty(EngineContextCache.getInstance().getServiceToken())
                || RoomStateStore.getInstance().getSession() == null) {
            LogUtil.e(TAG, "join room failed by Token or RTCEngineProxy is empty");
            RoomRequestHandler.notifyError(roomId, roomType,
                GmmeErrCode.INNER_ERR.getCode(), "join room failed by inner error");
            return;
        }
        try {
            // 1. If already in a room, switch the role in the current room to player first
            if (!StringUtil.isEmpty(RoomStateStore.getInstance().getCurrentUserId())) {
                RoomStateStore.getInstance().setCurrentRoomId(RoomStateStore.getInstance().getCurrentUserId());
                int code = changeUserRole(RoomStateStore.getInstance().getCurrentUserId(), RoomRole
                        .ROOM_ROLE_PLAYER.getValue());
                // The join continues only when changeUserRole returned 0 and the current user id
                // is null afterwards; otherwise the returned code, which can be 0, is passed to
                // notifyError.
                if (code != 0 || RoomStateStore.getInstance().getCurrentUserId() != null) {
                    LogUtil.e(TAG, "join room failed by change user role is failed");
                    RoomRequestHandler.notifyError(roomId, roomType, code,
                            "join room failed by change user role is failed");
                    return;
                }
            }
            // 2. Enter the room based on the roomType
            RoomRequestHandler.joinRoom(roomId, userRole, roomType);
        } catch (Exception e) {
            // Any exception from the role change or the join ends up here and is reported as
            // INNER_ERR, so callers of joinRoom never receive it as a throw.
            LogUtil.e(TAG, "join room exception by ", e);
            RoomRequestHandler.notifyError(roomId, roomType, GmmeErrCode.INNER_ERR.getCode(),
                    "join room failed by inner error");
        }
    }

    /**
     * Switch room
     *
     * @param targetRoomId roomId
     */
    public void switchRoom(String targetRoomId) {
        // The caller's room id is mapped to an internal key, and that key must also be present in
        // the members map; otherwise ROOM_NOT_EXIST is sent through onSwitchRoom.
        String targetRoomKey = RoomStateStore.getInstance().getBoundKey(targetRoomId);
        if (TextUtils.isEmpty(targetRoomKey) || !RoomStateStore.getInstance().getMembers().containsKey(targetRoomKey)) {
            LogUtil.e(TAG, "switch room failed by room is not exist");
            GameVoiceEngineImpl.getInstance()
                    .getGmmeEventHandler()
                    .onSwitchRoom(targetRoomId, GmmeErrCode.ROOM_NOT_EXIST.getCode(),
                            GmmeErrCode.ROOM_NOT_EXIST.toString());
            return;
        }
        // The server-side room info for the key supplies the player list and room type used by the
        // skip check below.
        ServerRoomInfo targetRoomInfo = RoomRequestHandler.getServerRoomInfo(targetRoomKey);
        if (targetRoomInfo == null) {
            LogUtil.e(TAG, "switch room failed by room info is not exist");
            GameVoiceEngineImpl.getInstance()
                    .getGmmeEventHandler()
                    .onSwitchRoom(targetRoomId, GmmeErrCode.ROOM_NOT_EXIST.getCode(),
                            GmmeErrCode.ROOM_NOT_EXIST.toString());
            return;
        }
        try {
            int leaveCurrRoomErrCode = 0;
            // When a room is current, the user is first dropped to the player role there; a
            // nonzero code aborts the switch before the target room is touched.
            if (RoomStateStore.getInstance().getCurrentUserId() != null) {
                leaveCurrRoomErrCode = changeUserRole(RoomStateStore.getInstance().getCurrentUserId(),
                        RoomRole.ROOM_ROLE_PLAYER.getValue());
            }
            if (leaveCurrRoomErrCode != 0) {
                LogUtil.e(TAG, "switch room failed by change user role is failed");
                GameVoiceEngineImpl.getInstance()
                        .getGmmeEventHandler()
                        .onSwitchRoom(targetRoomId, leaveCurrRoomErrCode,
                                "switch room failed by change user role is failed");
                return;
            }

            // no role change is needed if the player in the target room is forbidden,
            // or is a player in a room of type 2
            for (ServerPlayerInfo player : targetRoomInfo.getPlayers()) {
                // Matches this device's player id in the target room; if that player is forbidden,
                // or the room type is 2 and their initial role is player, success is reported
                // without any role change. For example, a type 2 room whose entry for this player
                // has initPlayerRole equal to ROOM_ROLE_PLAYER returns SUCCESS here.
                if (EngineContextCache.getInstance().getPlayerId().equals(player.getPlayerId())
                        && (player.getIsForbidden()
                        == GmmeConstants.EventPlayerStatus.PLAYER_IS_FORBIDDEN.intValue()
                        || ((targetRoomInfo.getRoomType() == 2
                        && player.getInitPlayerRole() == RoomRole.ROOM_ROLE_PLAYER.getValue())))) {
                    LogUtil.w(TAG, "switch room success by change user role is no need");
                    GameVoiceEngineImpl.getInstance()
                            .getGmmeEventHandler()
                            .onSwitchRoom(targetRoomId, GmmeErrCode.SUCCESS.getCode(), "switch room success");
                    return;
                }
            }

            // change user role in the target room to joiner
            int role = RoomRole.ROOM_ROLE_JOINER.getValue();
            // Raises the user to joiner in the target room, addressed by its internal key; a
            // return of 0 means success.
            int code = changeUserRole(targetRoomKey, role);
            if (code == 0) {
                LogUtil.i(TAG, "switch room success");
                GameVoiceEngineImpl.getInstance()
                        .getGmmeEventHandler()
                        .onSwitchRoom(targetRoomId, GmmeErrCode.SUCCESS.getCode(), "switch room success");
            } else {
                LogUtil.e(TAG, "switch room failed by change user role is failed");
                GameVoiceEngineImpl.getInstance()
                        .getGmmeEventHandler()
                        .onSwitchRoom(targetRoomId, code, "switch room failed by change user role is failed");
                // Retains the previous state when failed to switch rooms
                if (RoomStateStore.getInstance().getCurrentUserId() != null) {
                    // After a failed promotion, the user is made joiner again in the current room,
                    // reversing the earlier drop to player; the result of this restore is not
                    // checked.
                    changeUserRole(RoomStateStore.getInstance().getCurrentUserId(), RoomRole.ROOM_ROLE_JOINER.getValue());
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "switch room failed by inner error ", e);
            GameVoiceEngineImpl.getInstance()
                    .getGmmeEventHandler()
                    .onSwitchRoom(targetRoomId, GmmeErrCode.INNER_ERR.getCode(), "switch room failed by inner error ");
        }
    }

    /**
     * leaveRoom
     *
     * @param roomId roomId
     * @param userId userId
     */
    public void leaveRoom(String roomId, String userId) {
        // Uses the same two checks as switchRoom: the bound key must be non-empty and present in
        // the members map.
        String roomKey = RoomStateStore.getInstance().getBoundKey(roomId);
        if (TextUtils.isEmpty(roomKey) || !RoomStateStore.getInstance().getMembers().containsKey(roomKey)) {
            LogUtil.e(TAG, "leave room failed by room is not exist");
            GameVoiceEngineImpl.getInstance()
                    .getGmmeEventHandler()
                    .onLeaveRoom(roomId, GmmeErrCode.ROOM_NOT_EXIST.getCode(),
                            GmmeErrCode.ROOM_NOT_EXIST.toString());
            return;
        }

        // A missing event handler, session or service token is reported as PARAM_INVALID.
        if (!isReady()) {
            LogUtil.e(TAG, "leave room failed by params invalid");
            GameVoiceEngineImpl.getInstance()
                    .getGmmeEventHandler()
                    .onLeaveRoom(roomId, GmmeErrCode.PARAM_INVALID.getCode(), "leave room failed by "
                            + " params invalid");
            return;
        }

        try {
            // Success is judged only by the returned Rtn code; on success this method only logs
            // and sends no onLeaveRoom callback itself.
            Rtn rtn = RoomRequestHandler.leaveRoom(roomKey, userId);
            if (rtn.getCode() != GmmeErrCode.SUCCESS.getCode()) {
                LogUtil.e(TAG, "leave room failed by " + rtn.getMsg());
                GameVoiceEngineImpl.getInstance()
                        .getGmmeEventHandler()
                        .onLeaveRoom(roomId, rtn.getCode(), "leave room failed by "
                                + rtn.getMsg());
                return;
            }
            LogUtil.i(TAG, "leave room success, roomId: " + roomId);
        } catch (Exception e) {
            LogUtil.e(TAG, "leave room exception by", e);
            GameVoiceEngineImpl.getInstance()
                    .getGmmeEventHandler()
                    .onLeaveRoom(roomId, GmmeErrCode.INNER_ERR.getCode(), "leave room failed by inner error");
        }
    }

    /**
     * changeUserRole
     *
     * @param roomId roomId
     * @param role   role
     * @return errCode
     */
    public int changeUserRole(String roomId, int role) {
        // Here roomId is an internal member key, not a caller's id: switchRoom passes
        // targetRoomKey or the current user id. Errors are returned as codes rather than sent
        // through callbacks.
        if (TextUtils.isEmpty(roomId) || !RoomStateStore.getInstance().getMembers().containsKey(roomId)) {
            LogUtil.e(TAG, "change user role failed by roomId is not exist");
            return GmmeErrCode.ROOM_NOT_EXIST.getCode();
        }
        // Only the joiner and player roles are accepted; any other value returns PARAM_INVALID.
        if (role != RoomRole.ROOM_ROLE_JOINER.getValue()
                && role != RoomRole.ROOM_ROLE_PLAYER.getValue()) {
            LogUtil.e(TAG, "change user role error by roomId or role is invalid");
            return GmmeErrCode.PARAM_INVALID.getCode();
        }
        // Gets the current role and switches the role only if they are not the same
        if (RoomStateStore.getInstance().resolvePlayerRole(roomId) == role) {
            return 0;
        }
        // A fresh signature must be obtained before the role is changed; null means the edge call
        // failed and is mapped to INNER_ERR.
        RefreshSignatureResponse response = refreshSignature(roomId, role);
        if (response == null) {
            LogUtil.e(TAG, "change user role error by refreshSignature error");
            return GmmeErrCode.INNER_ERR.getCode();
        }
        // The member entry takes the new role type, signature and ctime before
        // RoomRequestHandler.changeRole runs, and that call's return value is passed back
        // unchanged.
        updateSignature(response, roomId, role);
        int ret = RoomRequestHandler.changeRole(roomId, role);
        return ret;
    }

    /**
     * refreshSignature
     *
     * @param roomId roomId
     * @param role   role
     * @return RefreshSignatureResponse
     */
    RefreshSignatureResponse refreshSignature(String roomId, int role) {
        // Asks the edge service for a signature for this key and role. On failure it logs the
        // key's bound value with the code and message and returns null; on success it returns the
        // response body.
        HttpBaseResponse<RefreshSignatureResponse> rsp = MmeEdgeService.getInstance()
                .refreshSignatureInfo(roomId, role);
        Rtn rtn = RtnUtils.getRtn(rsp);
        if (!rtn.isSuccess()) {
            LogUtil.e(TAG, "call refreshSignature failed, room: "
                    + RoomStateStore.getInstance().getBoundValue(roomId) + ", by rtcCode: "
                    + rtn.getCode() + ", rtnMsg: "
                    + rtn.getMsg());
            return null;
        }
        return rsp.getResponse();
    }

    /**
     * updateSignature
     *
     * @param response response
     * @param roomId   roomId
     * @param role     role
     */
    private void updateSignature(RefreshSignatureResponse response, String roomId, int role) {
        // Relies on the key being present in the members map, which changeUserRole checks first;
        // called with an absent key, get would return null and this line would throw
        // NullPointerException.
        RoomStateStore.getInstance().getMembers().get(roomId).changeUserRole(toRoleType(role),
                response.getSignature(), response.getCtime());
    }

    /**
     * transferOwner
     *
     * @param roomId  roomId
     * @param newUserId newUserId
     */
    public void transferOwner(String roomId, String newUserId) {
        // Only a bound key is required here; unlike leaveRoom and switchRoom, membership in the
        // members map is not checked.
        String roomKey = RoomStateStore.getInstance().getBoundKey(roomId);
        if (TextUtils.isEmpty(roomKey)) {
            LogUtil.e(TAG, "transferOwner failed by roomId is not exist");
            GameVoiceEngineImpl.getInstance().getGmmeEventHandler().onTransferOwner(roomId,
                    GmmeErrCode.ROOM_NOT_EXIST.getCode(), GmmeErrCode.ROOM_NOT_EXIST.toString());
            return;
        }

        // An empty new owner id is rejected with PARAM_INVALID before any readiness check.
        if (TextUtils.isEmpty(newUserId)) {
            LogUtil.e(TAG, "transferOwner failed by roomId is not exist");
            GameVoiceEngineImpl.getInstance().getGmmeEventHandler().onTransferOwner(roomId,
                    GmmeErrCode.PARAM_INVALID.getCode(), GmmeErrCode.PARAM_INVALID.toString());
            return;
        }

        if (!isReady()) {
            LogUtil.e(TAG, "transferOwner failed by roomId is not exist");
            GameVoiceEngineImpl.getInstance().getGmmeEventHandler().onTransferOwner(roomId,
                    GmmeErrCode.PARAM_INVALID.getCode(), GmmeErrCode.PARAM_INVALID.toString());
            return;
        }

        // Uses the internal key rather than the caller's id; this method sends no success
        // callback.
        RoomRequestHandler.transferOwner(roomKey, newUserId);
    }

    /**
     * Converts the role to the rtc role type
     *
     * @param role role
     * @return HRTCRoleType
     */
    private HRTCUserInfo.HRTCRoleType toRoleType(int role) {
        // Every value other than the joiner value maps to the player role type; changeUserRole
        // only passes joiner or player.
        return role == RoomRole.ROOM_ROLE_JOINER.getValue()
                ? RoomRole.ROOM_ROLE_JOINER.getRoleType() : RoomRole.ROOM_ROLE_PLAYER.getRoleType();
    }

    /**
     * Checks the event handler, then the session, then the token, returning false at the first one
     * missing; only the token case is logged.
     */
    private boolean isReady() {
        if (GameVoiceEngineImpl.getInstance().getGmmeEventHandler() == null) {
            return false;
        }
        if (RoomStateStore.getInstance().getSession() == null) {
            return false;
        }

        if (TextUtils.isEmpty(EngineContextCache.getInstance().getServiceToken())) {
            LogUtil.e(TAG, "serviceToken cannot be empty");
            return false;
        }

        return true;
    }

    /**
     * Get room information
     *
     * @param roomId room id
     * @return Room
     */
    public Room getRoom(String roomId) {
        // The same empty Room is returned for an unbound id and for a failed server call, so a
        // caller cannot tell the two apart from the result.
        Room emptyRoom = new Room();
        String roomKey = RoomStateStore.getInstance().getBoundKey(roomId);
        if (TextUtils.isEmpty(roomKey)) {
            LogUtil.e(TAG, "call getRoom failed by room has already not exist, room: " + roomId);
            return emptyRoom;
        }

        HttpBaseResponse<RoomResponse> rsp = MmeEdgeService.getInstance().getServerRoom(roomKey);
        Rtn rtn = RtnUtils.getRtn(rsp);
        if (!rtn.isSuccess()) {
            LogUtil.e(TAG, "call getServerRoom failed, room: " + roomId + ", by rtcCode: "
                    + rtn.getCode() + ", rtnMsg: "
                    + rtn.getMsg());
            // A failed lookup is also reported as a GET_ROOM analytics event carrying the code,
            // message and room key.
            HiAnalyticsService.getInstance()
                    .onEvent(Arrays.asList(new EventReportParam()
                            .buildOmRtcParam(rtn.getCode(), rtn.getMsg(), roomKey, HAOmEventType.GET_ROOM)));
            return emptyRoom;
        }
        // A null room info in a successful response still yields an empty Room through
        // convertRoom.
        return convertRoom(rsp.getResponse().getRoomInfo());
    }

    private Room convertRoom(ServerRoomInfo roomInfo) {
        Room room = new Room();
        if (roomInfo == null) {
            return room;
        }

        // Server-side ids, for the owner here and for each player below, are translated to open
        // ids through EngineContextCache before being exposed.
        room.setOwnerId(EngineContextCache.getInstance().getOpenId(roomInfo.getOwnerId()));
        room.setRoomId(roomInfo.getRoomId());
        room.setRoomType(roomInfo.getRoomType());
        room.setRoomStatus(roomInfo.getStatus());

        // With an empty player list, the room is returned without setPlayers ever being called.
        if (CollectionUtils.isEmpty(roomInfo.getPlayers())) {
            return room;
        }
        List<Player> players = new ArrayList<>();
        for (ServerPlayerInfo server : roomInfo.getPlayers()) {
            String openId = EngineContextCache.getInstance().getOpenId(server.getPlayerId());
            // The room type selects the callback from RoomTypeFactory that builds each Player;
            // null results are dropped, so the list can be shorter than the server's.
            Player player = RoomTypeFactory.getCallback(roomInfo.getRoomType())
                    .convertPlayer(openId, server.getIsForbidden(), server.getInitPlayerRole());
            if (player != null) {
                players.add(player);
            }
        }

        room.setPlayers(players);
        return room;
    }

    private static class InstanceHolder {
        private static final RoomManager INSTANCE = new RoomManager();
    }

    /**
     * Log tag shared by every LogUtil call in this class.
     */
    private static final String TAG = "Hwde";
}
