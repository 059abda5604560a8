/*
 * Keeps RoomStateStore membership, current room and role entries in step with per-room join, leave
 * and role events. It also retargets the shared RefreshEvent singleton between room and login
 * heartbeats and reports join outcomes to RoomRequestHandler, HiAnalyticsService and
 * MmeEdgeService. On join failure the room is released, a new heartbeat target is picked from the
 * remaining members, and a signature refresh may run on the HTTPS thread pool. RTC user ids reach
 * the game as open ids from EngineContextCache, and room ids reach it as bound values from
 * RoomStateStore.
 */
package com.huawei.game.gmme.voice.core.handler;

import com.huawei.game.common.cache.EngineContextCache;
import com.huawei.game.common.constants.GmmeConstants;
import com.huawei.game.common.constants.SdkThreadPool;
import com.huawei.game.common.ha.model.EventReportParam;
import com.huawei.game.common.ha.model.HAOmEventType;
import com.huawei.game.common.ha.service.HiAnalyticsService;
import com.huawei.game.common.https.service.MmeEdgeService;
import com.huawei.game.common.utils.CollectionUtils;
import com.huawei.game.common.utils.LogUtil;
import com.huawei.game.gmme.exception.GmmeErrCode;
import com.huawei.game.gmme.handler.IGameMMEEventHandler;
import com.huawei.game.gmme.model.RefreshEvent;
import com.huawei.game.gmme.model.Rtn;
import com.huawei.game.gmme.model.VolumeInfo;
import com.huawei.game.gmme.voice.rtc.state.RoomStateStore;
import com.huawei.game.gmme.audio.module.service.notify.VoiceEventNotifyListener;
import com.huawei.game.gmme.voice.rtc.error.RtnCodes;
import com.huawei.game.gmme.voice.core.room.RoomRequestHandler;
import com.huawei.game.gmme.voice.core.rtc.RoomEventCallback;
import com.huawei.game.gmme.voice.core.rtc.Room2;
import com.huawei.rtc.models.HRTCLocalAudioStats;
import com.huawei.rtc.models.HRTCQualityInfo;
import com.huawei.rtc.models.HRTCRemoteAudioStats;
import com.huawei.rtc.models.HRTCStatsInfo;
import com.huawei.rtc.models.HRTCUserInfo;
import com.huawei.rtc.models.HRTCVolumeInfo;
import com.huawei.rtc.utils.HRTCEnums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Turns RTC callbacks for a Room2 into RoomCache updates, heartbeat target changes, analytics
 * reports and calls on the game's IGameMMEEventHandler. setGmmeEventHandler must run before
 * onWarning, onLeaveRoom, onRemoteAudioStateChangedNotify or onUserVolumeStats, because they call
 * gmmeEventHandler without a null check.
 */
public class RoomEventHandler implements RoomEventCallback {
    private static final String TAG = "Hwfr";

    /**
     * Game callback target stored by setEventHandler and replaced on each call; it is null until
     * then.
     */
    private IGameMMEEventHandler gmmeEventHandler;

    // RTC error codes reported as engine creation failures
    private static final List<Integer> CREATE_ERROR_CODES = new ArrayList<Integer>() {
        {
            // onError checks these with contains on boxed Integers, so their order does not
            // matter.
            add(90000010);
            add(90000029);
            add(90000030);
        }
    };

    @Override
    public void setEventHandler(IGameMMEEventHandler gmmeEventHandler) {
        this.gmmeEventHandler = gmmeEventHandler;
    }

    @Override
    public void onJoinRoomSuccess(Room2 room, String userId) {
        String roomId = room.getRoomId();
        // addMember runs first, so the room is in the members map before the success notification
        // and the heartbeat retargeting below.
        RoomStateStore.getInstance().addMember(roomId, room);
        LogUtil.i(TAG, "Handler onJoinRoomSuccess roomId : " + roomId + ", userId: " + userId);
        // Join success goes through notifyError with the SUCCESS code; onJoinRoomFailure uses the
        // same path for failures.
        RoomRequestHandler.notifyError(RoomStateStore.getInstance().getBoundValue(roomId),
            RoomStateStore.getInstance().getUserType(roomId), GmmeErrCode.SUCCESS.getCode(), "join room success");
        // The shared RefreshEvent now targets this room with a room heartbeat, replacing any
        // earlier target, so the most recently joined room wins.
        RefreshEvent.getInstance().setRoomId(roomId);
        RefreshEvent.getInstance().setEventType(GmmeConstants.EventType.ROOM_HEARTBEAT);
        // Only the joiner role marks this room as current; setCurrentUserId takes the room id.
        if (RoomStateStore.getInstance().getRole(roomId) == com.huawei.game.gmme.voice.rtc.role.RoomRole.ROOM_ROLE_JOINER.getValue()) {
            RoomStateStore.getInstance().setCurrentUserId(roomId);
        }
        // Caches the role read from the store under the same room id; onJoinRoomFailure drops such
        // an entry with removeRole.
        RoomStateStore.getInstance().cacheRole(roomId, RoomStateStore.getInstance().getRole(roomId));
        MmeEdgeService.getInstance().eventNotify(GmmeConstants.EventType.JOIN_ROOM, room.getRoomId(), true, null,
            new VoiceEventNotifyListener());
    }

    @Override
    public void onJoinRoomFailure(Room2 room, int code, String msg) {
        LogUtil.i(TAG, "Handler onJoinRoomFailure code : " + code + ", msg: " + msg);
        String roomId = room.getRoomId();
        // Clears the current-room marker only when it names the failed room; calling equals on
        // roomId requires a non-null room id.
        if (roomId.equals(RoomStateStore.getInstance().getCurrentUserId())) {
            RoomStateStore.getInstance().setCurrentUserId(null);
        }
        // The members map reference is taken before release, but its size is checked after
        // release. With no members the heartbeat falls back to login; otherwise the first key from
        // the map's iterator becomes the room heartbeat target.
        Map<String, Room2> members = RoomStateStore.getInstance().getMembers();
        room.release();
        if (members.size() == 0) {
            RefreshEvent.getInstance().setRoomId(null);
            RefreshEvent.getInstance().setEventType(GmmeConstants.EventType.LOGIN_HEARTBEAT);
        } else {
            RefreshEvent.getInstance().setRoomId(members.keySet().iterator().next());
            RefreshEvent.getInstance().setEventType(GmmeConstants.EventType.ROOM_HEARTBEAT);
        }
        // RtnCodes turns the raw RTC code into the game-facing code and message for the
        // notification, while analytics receives the raw code.
        Rtn rtn = RtnCodes.get(code);
        HiAnalyticsService.getInstance().onEvent(
            Arrays.asList(new EventReportParam().buildOmRtcParam(code, "join failed, by " + msg,
                HAOmEventType.RTC_ERROR)));
        RoomRequestHandler.notifyError(RoomStateStore.getInstance().getBoundValue(roomId),
            RoomStateStore.getInstance().getUserType(roomId), rtn.getCode(), "join room failed by " + rtn.getMsg());
        if (RoomStateStore.getInstance().getCurrentRoomId() != null) {
            // The refresh runs off the callback thread on the HTTPS pool, and refreshRoomSignature
            // reads the current room id when the task runs, not now.
            SdkThreadPool.HTTPS_THREAD_POOL.defaultExecutor().execute(() -> refreshRoomSignature());
        }
        MmeEdgeService.getInstance().eventNotify(GmmeConstants.EventType.JOIN_ROOM, roomId, false, null,
            new VoiceEventNotifyListener());
        // The cached role for the failed room is dropped only after all notifications.
        RoomStateStore.getInstance().removeRole(roomId);
    }

    /**
     * Asks RoomManager to refresh the signature for whichever room is current at run time, always
     * with the joiner role.
     */
    private static void refreshRoomSignature() {
        RoomManager.getInstance().refreshSignature(RoomStateStore.getInstance().getCurrentRoomId(),
            com.huawei.game.gmme.voice.rtc.role.RoomRole.ROOM_ROLE_JOINER.getValue());
    }

    @Override
    public void onConnectionChanged(Room2 room, HRTCEnums.HRTCConnStateTypes connStateTypes,
        HRTCEnums.HRTCConnChangeReason connChangeReason, String description) {
        LogUtil.i(TAG, "Handler onConnectionChangedNotify connStateTypes : " + connStateTypes + "connChangeReason : "
            + connChangeReason + "description : " + description);
    }

    @Override
    public void onError(Room2 room, int errorCode, String msg) {
        LogUtil.i(TAG, "Handler onWarning code : " + errorCode + ", msg: " + msg);
        // There are three paths. 90000017 is logged as a role change failure and reported to
        // analytics as RTC_ERROR. Codes in CREATE_ERROR_CODES go to the game's onCreate and to
        // analytics as CREATE, and any other code goes to analytics as RTC_ERROR. Example:
        // 90000029 leads to onCreate(RtnCodes.get(90000029).getCode(), "create engine failed by "
        // + msg).
        if (errorCode == 90000017) {
            LogUtil.e(TAG, "RTC change user role failed. msg:" + msg);
            HiAnalyticsService.getInstance().onEvent(
                Arrays.asList(new EventReportParam().buildOmRtcParam(errorCode, msg, HAOmEventType.RTC_ERROR)));
        } else {
            LogUtil.e(TAG, "RTC inner error, errorCode: " + errorCode + ", msg: " + msg);
            if (CREATE_ERROR_CODES.contains(errorCode)) {
                Rtn rtn = RtnCodes.get(errorCode);
                this.gmmeEventHandler.onCreate(rtn.getCode(), "create engine failed by " + msg);
                HiAnalyticsService.getInstance().onEvent(
                    Arrays.asList(new EventReportParam().buildOmRtcParam(errorCode, msg, HAOmEventType.CREATE)));
            } else {
                HiAnalyticsService.getInstance().onEvent(
                    Arrays.asList(new EventReportParam().buildOmRtcParam(errorCode, msg, HAOmEventType.RTC_ERROR)));
            }
        }
    }

    @Override
    public void onUserRoleChanged(Room2 room, HRTCUserInfo.HRTCRoleType oldRole, HRTCUserInfo.HRTCRoleType newRole) {
        String roomId = room.getRoomId();
        // Becoming a joiner makes this room current and points the room heartbeat at it. Any other
        // new role clears the current room but leaves the heartbeat target unchanged.
        if (HRTCUserInfo.HRTCRoleType.HRTC_ROLE_TYPE_JOINER == newRole) {
            RoomStateStore.getInstance().setCurrentUserId(roomId);
            RefreshEvent.getInstance().setRoomId(roomId);
            RefreshEvent.getInstance().setEventType(GmmeConstants.EventType.ROOM_HEARTBEAT);
        } else {
            RoomStateStore.getInstance().setCurrentUserId(null);
        }
        LogUtil.i(TAG, "userRoleChange, room is " + roomId + ", oldRole: "
            + oldRole + "and newRole: " + newRole);
    }

    @Override
    public void onRemoteUserOnline(Room2 room, String remoteUserId, String displayName) {
        String roomId = room.getRoomId();
        // Remote presence changes are only logged here; the game hears nothing from this class for
        // them.
        LogUtil.i(TAG,
            "Handler onRemoteUserOnline roomId : " + roomId + ", userId: " + remoteUserId + "userName : " + displayName);
    }

    @Override
    public void onRemoteUserOffline(Room2 room, String remoteUserId, int reason) {
        String roomId = room.getRoomId();
        LogUtil.i(TAG,
            "Handler onRemoteUserOffline roomId : " + roomId + ", userId: " + remoteUserId + "reason : " + reason);
    }

    @Override
    public void onLeaveRoom(Room2 room, HRTCEnums.HRTCLeaveReason reason, HRTCStatsInfo statsInfo) {
        LogUtil.i(TAG, "Handler onLeaveRoom reason : " + reason + "statsInfo : " + statsInfo);
        String roomId = room.getRoomId();
        // The game is told of a successful leave, using the bound value looked up for roomId,
        // before the room is released and RoomRequestHandler.onLeaveRoom runs.
        this.gmmeEventHandler.onLeaveRoom(RoomStateStore.getInstance().getBoundValue(roomId), GmmeErrCode.SUCCESS.getCode(),
            "leave room success");
        room.release();
        RoomRequestHandler.onLeaveRoom(roomId);
    }

    @Override
    public void onRemoteAudioStateChanged(Room2 room, String userId, HRTCEnums.HRTCRemoteAudioStreamState state,
        HRTCEnums.HRTCRemoteAudioStreamStateReason reason) {
        String roomId = room.getRoomId();
        LogUtil.i(TAG,
            "Handler onRemoteAudioStateChangedNotify roomId : " + roomId + " , userId: " + userId + " state : " + state
                + " reason : " + reason);
        // Muted is reported as true only for the STOPPED remote audio state, and every other state
        // counts as unmuted; the RTC user id is converted to an open id first.
        this.gmmeEventHandler.onRemoteMicroStateChanged(RoomStateStore.getInstance().getBoundValue(room.getRoomId()), EngineContextCache.getInstance().getOpenId(userId),
            state == HRTCEnums.HRTCRemoteAudioStreamState.HRTC_REMOTE_AUDIO_STATE_STOPPED);
    }

    /**
     * Audio statistics are accepted and ignored.
     */
    @Override
    public void onAudioStats(Room2 room, List<HRTCLocalAudioStats> localAudioStats,
        List<HRTCRemoteAudioStats> remoteAudioStats) {
    }

    @Override
    public void onUserVolumeStats(Room2 room, List<HRTCVolumeInfo> volumeInfo, int totalRemoteVolume) {
        List<String> speakers = new ArrayList<>();
        List<VolumeInfo> speakersEx = new ArrayList<>();
        VolumeInfo speakerExInfo;
        for (HRTCVolumeInfo hrtcVolumeInfo : volumeInfo) {
            if (hrtcVolumeInfo.getVolume() != 0) {
                String openId = EngineContextCache.getInstance().getOpenId(hrtcVolumeInfo.getUserId());
                speakers.add(openId);
                speakerExInfo = new VolumeInfo(openId, hrtcVolumeInfo.getVolume());
                speakersEx.add(speakerExInfo);
            }
        }
        // Unlike the engine-level handler, a silent or empty round is not reported: when no user
        // has nonzero volume the game gets neither callback.
        if (CollectionUtils.isEmpty(speakersEx)) {
            return;
        }
        // Both callbacks get the same speakers in the same order, with the plain list sent first.
        this.gmmeEventHandler.onSpeakersDetection(speakers);
        this.gmmeEventHandler.onSpeakersDetectionEx(speakersEx);
    }

    @Override
    public void onNetworkQuality(Room2 room, List<HRTCQualityInfo> localQuality,
        List<HRTCQualityInfo> remoteQuality) {
    }
}
