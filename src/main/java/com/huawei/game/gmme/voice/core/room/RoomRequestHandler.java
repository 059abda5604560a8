/*
 * Runs room join, query, owner transfer, role change and leave against the edge HTTP service,
 * turns each response into an Rtn with RtnUtils, and on success updates the shared RoomStateStore
 * singleton. joinRoom runs in order: HTTP join, binding the server room id to the caller's id,
 * resolving the role from the server's player list, then the RTC join through joinRtcRoom. Join
 * failures go to the PlayerCallback that RoomTypeFactory returns for the room type. Leaving has
 * two phases: leaveRoom marks the room pending and leaves on the server and then in RTC, and
 * onLeaveRoom clears local state and moves the RefreshEvent heartbeat target.
 */
package com.huawei.game.gmme.voice.core.room;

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
import com.huawei.game.gmme.exception.GmmeErrCode;
import com.huawei.game.gmme.model.RefreshEvent;
import com.huawei.game.gmme.model.Rtn;
import com.huawei.game.gmme.model.ServerPlayerInfo;
import com.huawei.game.gmme.voice.GameVoiceEngineImpl;
import com.huawei.game.gmme.voice.rtc.state.RoomStateStore;
import com.huawei.game.gmme.audio.module.service.notify.VoiceEventNotifyListener;
import com.huawei.game.gmme.voice.rtc.error.RtnCodes;
import com.huawei.game.gmme.voice.core.handler.RoomManager;
import com.huawei.game.gmme.voice.rtc.role.RoomRole;
import com.huawei.game.gmme.voice.core.room.factory.RoomTypeFactory;
import com.huawei.game.gmme.voice.core.rtc.Room2;
import com.huawei.game.gmme.voice.core.rtc.RoomEventCallback;
import com.huawei.game.gmme.voice.core.rtc.RtcEngineWrapper;
import com.huawei.game.gmme.voice.internal.https.model.ServerRoomInfo;
import com.huawei.game.gmme.voice.internal.https.model.response.RoomResponse;
import com.huawei.game.gmme.voice.internal.https.service.MmeEdgeService;
import com.huawei.rtc.models.HRTCJoinParam;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

/**
 * Can serve as a hub for Http, RTC request processing
 */
public class RoomRequestHandler {
    /**
     * Log tag passed to every LogUtil call in this class.
     */
    private static final String TAG = "Hwat";

    /**
     * join room
     *  @param roomId roomId
     * @param role role
     */
    public static void joinRoom(String roomId, int role, int type) {
        // The HTTP join happens first; the RTC join is tried only if this succeeds and returns
        // room info.
        HttpBaseResponse<RoomResponse> roomResponseHttpBaseResponse =
                MmeEdgeService.getInstance().joinRoom(roomId, role, type);

        // Http part
        Rtn rtn = RtnUtils.getRtn(roomResponseHttpBaseResponse);
        // The HTTP failure is sent to the room type's callback before logging and the role
        // rollback.
        if (!rtn.isSuccess()) {
            notifyError(roomId, type, rtn.getCode(), rtn.getMsg());
            LogUtil.e(TAG, "call join failed, room: " + roomId + ", by rtcCode: " + rtn.getCode()
                + ", rtnMsg: " + rtn.getMsg());
            // When a current room exists, the user's role there is set back to joiner; the error
            // is logged if that call returns non-zero or a current user id is still set.
            if (RoomStateStore.getInstance().getCurrentRoomId() != null) {
                if (RoomManager.getInstance().changeUserRole(RoomStateStore.getInstance().getCurrentRoomId(),
                    RoomRole.ROOM_ROLE_JOINER.getValue()) != 0
                    || RoomStateStore.getInstance().getCurrentUserId() != null) {
                    LogUtil.e(TAG, "[voice] joinRoom error by rollBack userRole is failed");
                }
            }
            return;
        }
        RoomResponse roomResponse = roomResponseHttpBaseResponse.getResponse();
        ServerRoomInfo serverRoomInfo = roomResponse.getRoomInfo();
        // Missing room info returns quietly: no callback, no binding and no RTC join.
        if (serverRoomInfo == null) {
            return;
        }
        // Maps the server's room id to the caller's roomId; later getBoundValue lookups for logs
        // and events rely on this mapping.
        RoomStateStore.getInstance().bind(serverRoomInfo.getRoomId(), roomId);

        // The server's entry for the local player overrides the requested role. If the player is
        // not listed, the requested role is kept. Example: a joiner request for a player the
        // server lists with the player role joins RTC with the player role.
        for (ServerPlayerInfo player : serverRoomInfo.getPlayers()) {
            if (player != null &&
                TextUtils.equals(player.getPlayerId(),
                    EngineContextCache.getInstance().getPlayerId())) {
                role = player.getPlayerRole();
                break;
            }
        }
        // Role and type are stored under the server room id, not under the caller's roomId.
        RoomStateStore.getInstance().setRole(serverRoomInfo.getRoomId(), role);
        RoomStateStore.getInstance().putUserType(serverRoomInfo.getRoomId(), type);


        // A null session makes joinRtcRoom return INNER_ERR, which then goes down the RTC failure
        // path below.
        RtcEngineWrapper engine = RoomStateStore.getInstance().getSession();
        // RTC part
        int rtcCode = joinRtcRoom(serverRoomInfo, engine,
            GameVoiceEngineImpl.getInstance().getRtcConnectionProxyEventHandler(), role, type);
        // On success this method only logs and fires no callback.
        if (rtcCode == 0) {
            LogUtil.i(TAG, "join room success, roomId=" + roomId + ", roomType=" + type);
            return;
        } else {
            // RtnCodes turns the raw RTC code into an Rtn whose code and message are used for the
            // callback, the analytics event and the log.
            Rtn rtcRtn = RtnCodes.get(rtcCode);

            notifyError(roomId, type, rtcRtn.getCode(), rtcRtn.getMsg());
            HiAnalyticsService.getInstance().onEvent(Arrays.asList(
                new EventReportParam().buildOmRtcParam(
                    rtcCode, "join failed, by " + rtcRtn.getMsg(), HAOmEventType.RTC_ERROR)));
            LogUtil.e(TAG, "join failed, room: " + roomId + ", by rtcCode: " + rtcRtn.getCode()
                + ", rtnMsg: " + rtcRtn.getMsg());
        }
    }

    /**
     * get roomInfo by roomId
     *  @param roomId roomId
     */
    public static ServerRoomInfo getServerRoomInfo(String roomId) {
        // Returns null on any non-success result, so callers must null-check, as findPlayerInfo
        // does.
        HttpBaseResponse<RoomResponse> roomResponseHttpBaseResponse =
                MmeEdgeService.getInstance().getServerRoom(roomId);
        Rtn rtn =
                RtnUtils.getRtn(roomResponseHttpBaseResponse);
        if (!rtn.isSuccess()) {
            LogUtil.e(TAG, "call getServerRoom failed, room: "
                    + RoomStateStore.getInstance().getBoundValue(roomId) + ", by rtcCode: " + rtn.getCode()
                    + ", rtnMsg: " + rtn.getMsg());
            return null;
        }
        return roomResponseHttpBaseResponse.getResponse().getRoomInfo();
    }

    /**
     * transfer owner to toOpenId
     *
     * @param roomId roomId
     * @param toOpenId transfer to open id
     */
    public static void transferOwner(String roomId, String toOpenId) {
        // The target openId is stored before the request and removed again at the failure branch.
        RoomStateStore.getInstance().putExtra(roomId, toOpenId);
        Rtn rtn = RtnUtils.getRtn(MmeEdgeService.getInstance().transferOwner(roomId, toOpenId));
        if (rtn.isSuccess()) {
            LogUtil.i(TAG, "call transferOwner success, room: "
                    + RoomStateStore.getInstance().getBoundValue(roomId));
            // On success the event handler gets the bound room value and the openId resolved
            // through EngineContextCache for toOpenId.
            GameVoiceEngineImpl.getInstance().getGmmeEventHandler().onTransferOwner(
                RoomStateStore.getInstance().getBoundValue(roomId),
                GmmeErrCode.SUCCESS.getCode(),
                "transfer owner success owner: " + EngineContextCache.getInstance()
                    .getOpenId(toOpenId));
        } else {
            RoomStateStore.getInstance().removeExtra(roomId);
            // On failure the heartbeat is pointed back at this room with the room heartbeat type.
            RefreshEvent.getInstance().setRoomId(roomId);
            RefreshEvent.getInstance().setEventType(
                GmmeConstants.EventType.ROOM_HEARTBEAT);
            GameVoiceEngineImpl.getInstance().getGmmeEventHandler().onTransferOwner(
                RoomStateStore.getInstance().getBoundValue(roomId), rtn.getCode(), rtn.getMsg());
            LogUtil.e(TAG, "call transferOwner failed, room: "
                    + RoomStateStore.getInstance().getBoundValue(roomId) + ", by rtcCode: " + rtn.getCode()
                    + ", rtnMsg: " + rtn.getMsg());
        }
    }

    /**
     * leave room by roomId with openId
     *  @param roomId roomId
     * @param openId user open id
     */
    public static Rtn leaveRoom(String roomId, String openId) {
        // The pending mark tells onLeaveRoom that this leave started here, so it skips a second
        // server leave call.
        RoomStateStore.getInstance().addPending(roomId);
        Rtn roomRtn = RtnUtils.getRtn(MmeEdgeService.getInstance().leaveRoom(roomId, openId));
        if (!roomRtn.isSuccess()) {
            // Both failure paths clear the pending mark, so a later onLeaveRoom for this room will
            // tell the server itself.
            RoomStateStore.getInstance().removePending(roomId);
            LogUtil.e(TAG, "call leaveRoom failed, room: "
                    + RoomStateStore.getInstance().getBoundValue(roomId) + ", by rtcCode: "
                    + roomRtn.getCode() + ", rtnMsg: " + roomRtn.getMsg());
            return roomRtn;
        }

        // The Room2 for the room comes from the members map; RTC leave returns 0 on success. Local
        // cleanup is left to onLeaveRoom, and the pending mark stays until then.
        int rtcCode = RoomStateStore.getInstance().getMembers().get(roomId).leaveRoom();
        if (rtcCode != 0) {
            RoomStateStore.getInstance().removePending(roomId);
            Rtn rtcRtn = RtnCodes.get(rtcCode);
            LogUtil.e(TAG, "leaveRoom failed by rtc error! msg: " + rtcRtn.getMsg());
            // The server has already accepted the leave at this point, so the RTC failure is
            // reported as a LEAVE_ROOM event with a false flag through the common edge service.
            com.huawei.game.common.https.service.MmeEdgeService.getInstance().eventNotify(
                    GmmeConstants.EventType.LEAVE_ROOM, roomId, false, null, new VoiceEventNotifyListener());

            HiAnalyticsService.getInstance().onEvent(Arrays.asList(
                new EventReportParam().buildOmRtcParam(
                    rtcCode, "leave failed, by " + rtcRtn.getMsg(), HAOmEventType.RTC_ERROR)));
            return rtcRtn;
        } else {
            return new Rtn(GmmeErrCode.SUCCESS.getCode(), GmmeErrCode.SUCCESS.toString());
        }
    }

    /**
     * Queries the server afresh on each call and returns null when the query fails, the player
     * list is empty, or no entry matches; Objects.equals compares the ids even when they are null.
     */
    public static ServerPlayerInfo findPlayerInfo(String playerId, String roomId) {
        ServerRoomInfo roomInfo = getServerRoomInfo(roomId);
        if (roomInfo == null || CollectionUtils.isEmpty(roomInfo.getPlayers())) {
            return null;
        }
        for (ServerPlayerInfo player : roomInfo.getPlayers()) {
            if (Objects.equals(player.getPlayerId(), playerId)) {
                return player;
            }
        }
        return null;
    }

    /**
     * Join the rtc room, returns the rtc result code
     *
     * @param roomInfo       roomInfo
     * @param engine         engine
     * @param eventHandler   rtc connection event handler
     * @param role           client role
     * @param type           roomType
     */
    private static int joinRtcRoom(ServerRoomInfo roomInfo, RtcEngineWrapper engine,
        RoomEventCallback eventHandler, int role, int type) {
        // Result: INNER_ERR for a null engine, -1 when createRoom gives no Room2, otherwise the
        // Room2 join result, where 0 means success.
        if (engine == null) {
            return GmmeErrCode.INNER_ERR.getCode();
        }
        HRTCJoinParam hrtcJoinParam = new HRTCJoinParam();
        hrtcJoinParam.setUserId(EngineContextCache.getInstance().getPlayerId());
        hrtcJoinParam.setRoomId(roomInfo.getRoomId());
        hrtcJoinParam.setOptionalInfo("");
        // The RTC scenario comes from the callback registered for the room type.
        hrtcJoinParam.setScenario(RoomTypeFactory.getCallback(type).getScenario());
        hrtcJoinParam.setAutoSubscribeAudio(true);
        hrtcJoinParam.setUserName(EngineContextCache.getInstance().getEngineCreateParams()
            .getOpenId());
        // Only ROOM_ROLE_JOINER becomes the HRTC joiner role; every other role value becomes
        // player.
        HRTCJoinParam.HRTCRoleType roleType =
            role == RoomRole.ROOM_ROLE_JOINER.getValue()
                ? HRTCJoinParam.HRTCRoleType.HRTC_ROLE_TYPE_JOINER
                : HRTCJoinParam.HRTCRoleType.HRTC_ROLE_TYPE_PLAYER;
        hrtcJoinParam.setRole(roleType);
        hrtcJoinParam.setAutoSubscribeVideo(false);
        // Authorization and ctime both come from the server's signature info for this room.
        hrtcJoinParam.setAuthorization(roomInfo.getSignatureInfo().getSignature());
        hrtcJoinParam.setCtime(roomInfo.getSignatureInfo().getCtime());
        Room2 roomConnection = engine.createRoom(roomInfo.getRoomId(), eventHandler);
        return roomConnection == null ? -1 : roomConnection.joinRoom(hrtcJoinParam);
    }

    /**
     * Returns the HTTP error code on failure, or 0 after caching the role; the role is cached only
     * once the server accepts it.
     */
    public static int changeRole(String roomId, int role) {
        Rtn rtn = RtnUtils.getRtn(MmeEdgeService.getInstance().modifyPlayerRole(roomId, role));
        if (!rtn.isSuccess()) {
            LogUtil.e(TAG, "call modifyPlayerRole failed, room: "
                    + RoomStateStore.getInstance().getBoundValue(roomId) + ", by rtcCode: "
                    + rtn.getCode() + ", rtnMsg: " + rtn.getMsg());
            return rtn.getCode();
        }
        RoomStateStore.getInstance().cacheRole(roomId, role);
        return 0;
    }

    /**
     * Sends the code and message to onJoinSuccess of the callback for the type; joinRoom uses this
     * for both HTTP and RTC failures.
     */
    public static void notifyError(final String roomId, final int type,
        final int code, final String msg) {
        PlayerCallback callback = RoomTypeFactory.getCallback(type);
        callback.onJoinSuccess(roomId, code, msg);
    }

    /**
     * Clears this room's role, binding and Room2 entry before the heartbeat target is chosen from
     * the remaining members.
     */
    public static void onLeaveRoom(String roomId) {
        RoomStateStore.getInstance().removeRole(roomId);
        RoomStateStore.getInstance().clearBinding(roomId);

        Map<String, Room2> members = RoomStateStore.getInstance().getMembers();
        members.remove(roomId);
        // With no rooms left, the current user id is cleared and the heartbeat goes back to the
        // login heartbeat with no room.
        if (members.size() == 0) {
            RoomStateStore.getInstance().setCurrentUserId(null);
            RefreshEvent.getInstance().setRoomId(null);
            RefreshEvent.getInstance().setEventType(GmmeConstants.EventType.LOGIN_HEARTBEAT);
        } else {
            // Otherwise the first key the map's iterator yields becomes the heartbeat room, and
            // the current user id is cleared only if it equals the room being left.
            String nextRoomId = members.keySet().iterator().next();
            if (roomId.equals(RoomStateStore.getInstance().getCurrentUserId())) {
                RoomStateStore.getInstance().setCurrentUserId(null);
            }
            RefreshEvent.getInstance().setRoomId(nextRoomId);
            RefreshEvent.getInstance().setEventType(GmmeConstants.EventType.ROOM_HEARTBEAT);
        }

        // If the room is not pending, the leave did not start from leaveRoom, so the server is
        // told here with an empty openId.
        if (!RoomStateStore.getInstance().getPendingIds().contains(roomId)) {
            Rtn rtn = RtnUtils.getRtn(MmeEdgeService.getInstance().leaveRoom(roomId, ""));
            // A failed server leave here is only logged; cleanup and the event below still run.
            if (!rtn.isSuccess()) {
                RoomStateStore.getInstance().removePending(roomId);
                LogUtil.e(TAG, "passive call leaveRoom failed, room: "
                    + RoomStateStore.getInstance().getBoundValue(roomId) + ", by rtcCode: "
                    + rtn.getCode() + ", rtnMsg: " + rtn.getMsg());
            }
        }
        // The pending mark is removed on every path, then a successful LEAVE_ROOM event is sent
        // with a true flag.
        RoomStateStore.getInstance().removePending(roomId);
        com.huawei.game.common.https.service.MmeEdgeService.getInstance().eventNotify(
            GmmeConstants.EventType.LEAVE_ROOM, roomId, true, null, new VoiceEventNotifyListener());
    }

}
