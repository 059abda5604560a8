/*
 * Wraps an application's IGameMMEEventHandler so that each callback first records analytics events
 * and is then passed on to the wrapped handler. Most result callbacks build two EventReportParam
 * records, an operation record and an event-specific record tagged with an HAOmEventType, and give
 * both to the analytics service's onEvent as one list. Lifecycle, team-room, leave-room and
 * channel callbacks also call onReport before forwarding. Callbacks keyed by a room or player id
 * drop the event, without recording or forwarding, when that id is null or empty. Speaker
 * detection and player presence are forwarded without recording.
 */
package eventreport;

import android.text.TextUtils;

import com.huawei.game.common.ha.model.EventReportParam;
import com.huawei.game.common.ha.model.HAOmEventType;
import com.huawei.game.common.ha.model.HAOperateEventType;
import com.huawei.game.common.ha.service.HiAnalyticsCrashService;
import com.huawei.game.common.ha.service.HiAnalyticsService;
import com.huawei.game.gmme.exception.GmmeErrCode;
import com.huawei.game.gmme.handler.IGameMMEEventHandler;
import com.huawei.game.gmme.model.HWAudioClipStateEnum;
import com.huawei.game.gmme.model.LocalAudioClipStateInfo;
import com.huawei.game.gmme.model.Message;
import com.huawei.game.gmme.model.VolumeInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 事件上报监听事件
 *
 */
public class EventReportHandler implements IGameMMEEventHandler {
    /**
     * This handler receives every forwarded callback. It is set once in the constructor and must
     * be non-null, since each callback that passes validation calls it directly.
     */
    public final IGameMMEEventHandler iGameMMEEventHandler;

    public EventReportHandler(IGameMMEEventHandler iGameMMEEventHandler) {
        this.iGameMMEEventHandler = iGameMMEEventHandler;
    }

    @Override
    public void onCreate(int errorCode, String errMsg) {
        // On a failed create, meaning any code other than the SUCCESS code, clearAllCrashFile is
        // called on the crash service before the result is recorded. A successful create leaves
        // the crash files alone.
        if (errorCode != GmmeErrCode.SUCCESS.getCode()) {
            HiAnalyticsCrashService.getInstance().clearAllCrashFile();
        }
        // Records the create result twice in one list: once as a generic operation event and once
        // as the record built by buildOmRtcParam tagged CREATE. Both carry the same errorCode and
        // errMsg.
        HiAnalyticsService.getInstance().onEvent(Arrays.asList(new EventReportParam().buildOperationParam(errorCode, errMsg, HAOperateEventType.OPERATE_EVENT_TYPE), new EventReportParam().buildOmRtcParam(errorCode, errMsg, HAOmEventType.CREATE)));
        // Create, like destroy, calls onReport right after onEvent, so onReport has run before the
        // wrapped handler is notified.
        HiAnalyticsService.getInstance().onReport();
        iGameMMEEventHandler.onCreate(errorCode, errMsg);
    }

    @Override
    public void onDestroy(int errorCode, String errMsg) {
        HiAnalyticsService.getInstance().onEvent(Arrays.asList(new EventReportParam().buildOperationParam(errorCode, errMsg, HAOperateEventType.OPERATE_EVENT_TYPE), new EventReportParam().buildOmRtcParam(errorCode, errMsg, HAOmEventType.DESTROY)));
        HiAnalyticsService.getInstance().onReport();
        iGameMMEEventHandler.onDestroy(errorCode, errMsg);
    }

    @Override
    public void onJoinNationalRoom(String roomId, int errorCode, String errMsg) {
        // A null or empty roomId ends the callback here. Nothing is recorded and the wrapped
        // handler is never told, so the application sees no join result for such an event.
        // Callbacks below whose first argument is a roomId or playerId use the same guard.
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        // The room id goes into the RTC record, so the event is tagged with JOIN_NATIONAL_ROOM and
        // the room. No onReport follows, unlike the team-room join.
        HiAnalyticsService.getInstance().onEvent(Arrays.asList(new EventReportParam().buildOperationParam(errorCode, errMsg, HAOperateEventType.OPERATE_EVENT_TYPE), new EventReportParam().buildOmRtcParam(errorCode, errMsg, roomId, HAOmEventType.JOIN_NATIONAL_ROOM)));
        iGameMMEEventHandler.onJoinNationalRoom(roomId, errorCode, errMsg);
    }

    @Override
    public void onSwitchRoom(String roomId, int errorCode, String errMsg) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        HiAnalyticsService.getInstance().onEvent(Arrays.asList(new EventReportParam().buildOperationParam(errorCode, errMsg, HAOperateEventType.OPERATE_EVENT_TYPE), new EventReportParam().buildOmRtcParam(errorCode, errMsg, roomId, HAOmEventType.SWITCH_ROOM)));
        iGameMMEEventHandler.onSwitchRoom(roomId, errorCode, errMsg);
    }

    @Override
    public void onForbidAllPlayers(String roomId, List<String> list, boolean isForbidPlayers, int errorCode, String errMsg) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        HiAnalyticsService.getInstance().onEvent(Arrays.asList(new EventReportParam().buildOperationParam(errorCode, errMsg, HAOperateEventType.OPERATE_EVENT_TYPE), new EventReportParam().buildOmRtcParam(errorCode, errMsg, roomId, HAOmEventType.FORBID_ALL_PLAYERS)));
        iGameMMEEventHandler.onForbidAllPlayers(roomId, list, isForbidPlayers, errorCode, errMsg);
    }

    @Override
    public void onForbiddenByOwner(String playerId, List<String> list, boolean isForbidPlayers) {
        // Being forbidden by the room owner is checked on playerId but not recorded; it is only
        // forwarded.
        if (TextUtils.isEmpty(playerId)) {
            return;
        }
        iGameMMEEventHandler.onForbiddenByOwner(playerId, list, isForbidPlayers);
    }

    @Override
    public void onForbidPlayer(String roomId, String playerId, boolean isForbidPlayer, int errorCode, String errMsg) {
        if (TextUtils.isEmpty(roomId)) {
            // The guard is on roomId. playerId is forwarded unchecked and is not part of the
            // recorded event.
            return;
        }
        HiAnalyticsService.getInstance().onEvent(Arrays.asList(new EventReportParam().buildOperationParam(errorCode, errMsg, HAOperateEventType.OPERATE_EVENT_TYPE), new EventReportParam().buildOmRtcParam(errorCode, errMsg, roomId, HAOmEventType.FORBID_PLAYER)));
        iGameMMEEventHandler.onForbidPlayer(roomId, playerId, isForbidPlayer, errorCode, errMsg);
    }

    @Override
    public void onTransferOwner(String playerId, int errorCode, String errMsg) {
        if (TextUtils.isEmpty(playerId)) {
            return;
        }
        // For an owner transfer, playerId takes the place of the room id in the RTC record.
        HiAnalyticsService.getInstance().onEvent(Arrays.asList(new EventReportParam().buildOperationParam(errorCode, errMsg, HAOperateEventType.OPERATE_EVENT_TYPE), new EventReportParam().buildOmRtcParam(errorCode, errMsg, playerId, HAOmEventType.TRANSFER_OWNER)));
        iGameMMEEventHandler.onTransferOwner(playerId, errorCode, errMsg);
    }

    @Override
    public void onJoinTeamRoom(String roomId, int errorCode, String errMsg) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        HiAnalyticsService.getInstance().onEvent(Arrays.asList(new EventReportParam().buildOperationParam(errorCode, errMsg, HAOperateEventType.OPERATE_EVENT_TYPE), new EventReportParam().buildOmRtcParam(errorCode, errMsg, roomId, HAOmEventType.JOIN_TEAM_ROOM)));
        // Joining a team room and leaving a room are followed by onReport. National-room joins,
        // switches, forbids and mutes call only onEvent.
        HiAnalyticsService.getInstance().onReport();
        iGameMMEEventHandler.onJoinTeamRoom(roomId, errorCode, errMsg);
    }

    @Override
    public void onLeaveRoom(String roomId, int errorCode, String errMsg) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        HiAnalyticsService.getInstance().onEvent(Arrays.asList(new EventReportParam().buildOperationParam(errorCode, errMsg, HAOperateEventType.OPERATE_EVENT_TYPE), new EventReportParam().buildOmRtcParam(errorCode, errMsg, roomId, HAOmEventType.LEAVE_ROOM)));
        HiAnalyticsService.getInstance().onReport();
        iGameMMEEventHandler.onLeaveRoom(roomId, errorCode, errMsg);
    }

    @Override
    public void onMuteAllPlayers(String roomId, List<String> list, boolean isMute, int errorCode, String errMsg) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        HiAnalyticsService.getInstance().onEvent(Arrays.asList(new EventReportParam().buildOperationParam(errorCode, errMsg, HAOperateEventType.OPERATE_EVENT_TYPE), new EventReportParam().buildOmRtcParam(errorCode, errMsg, roomId, HAOmEventType.MUTE_ALL_PLAYERS)));
        iGameMMEEventHandler.onMuteAllPlayers(roomId, list, isMute, errorCode, errMsg);
    }

    @Override
    public void onMutePlayer(String roomId, String targetRoomId, boolean isMute, int errorCode, String errMsg) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        HiAnalyticsService.getInstance().onEvent(Arrays.asList(new EventReportParam().buildOperationParam(errorCode, errMsg, HAOperateEventType.OPERATE_EVENT_TYPE), new EventReportParam().buildOmRtcParam(errorCode, errMsg, roomId, HAOmEventType.MUTE_PLAYER)));
        // targetRoomId is forwarded as given; only roomId is checked and recorded.
        iGameMMEEventHandler.onMutePlayer(roomId, targetRoomId, isMute, errorCode, errMsg);
    }

    @Override
    public void onSpeakersDetection(List<String> list) {
        // Speaker-detection lists are passed through unchecked and unrecorded, including null or
        // empty lists.
        iGameMMEEventHandler.onSpeakersDetection(list);
    }

    @Override
    public void onSpeakersDetectionEx(List<VolumeInfo> list) {
        iGameMMEEventHandler.onSpeakersDetectionEx(list);
    }

    @Override
    public void onPlayerOnline(String playerId, String msgId) {
        // Presence and microphone-state notifications are only checked for a non-empty playerId.
        // msgId may be null or empty and is forwarded as is.
        if (TextUtils.isEmpty(playerId)) {
            return;
        }
        iGameMMEEventHandler.onPlayerOnline(playerId, msgId);
    }

    @Override
    public void onPlayerOffline(String playerId, String msgId) {
        if (TextUtils.isEmpty(playerId)) {
            return;
        }
        iGameMMEEventHandler.onPlayerOffline(playerId, msgId);
    }

    @Override
    public void onRemoteMicroStateChanged(String playerId, String msgId, boolean isOpen) {
        if (TextUtils.isEmpty(playerId)) {
            return;
        }
        iGameMMEEventHandler.onRemoteMicroStateChanged(playerId, msgId, isOpen);
    }

    @Override
    public void onJoinChannel(String cid, int errorCode, String msgId) {
        // Channel results are not guarded on cid, so a null or empty cid is still recorded and
        // forwarded. The third argument, msgId, fills the message slot of both records, and
        // buildOmImParam gets cid in place of a room id.
        HiAnalyticsService.getInstance().onEvent(Arrays.asList(new EventReportParam().buildOperationParam(errorCode, msgId, HAOperateEventType.OPERATE_EVENT_TYPE), new EventReportParam().buildOmImParam(errorCode, msgId, cid, HAOmEventType.JOIN_GROUP_CHANNEL)));
        HiAnalyticsService.getInstance().onReport();
        iGameMMEEventHandler.onJoinChannel(cid, errorCode, msgId);
    }

    @Override
    public void onLeaveChannel(String cid, int errCode, String errorMsg) {
        HiAnalyticsService.getInstance().onEvent(Arrays.asList(new EventReportParam().buildOperationParam(errCode, errorMsg, HAOperateEventType.OPERATE_EVENT_TYPE), new EventReportParam().buildOmImParam(errCode, errorMsg, cid, HAOmEventType.LEAVE_CHANNEL)));
        HiAnalyticsService.getInstance().onReport();
        iGameMMEEventHandler.onLeaveChannel(cid, errCode, errorMsg);
    }

    @Override
    public void onDownloadAudioMsgFile(String msgId, String audioText, int errorCode, String msgPath) {
        // Audio-message records use buildOmAudioMsgParam, which takes no id. msgPath is passed in
        // the message position of both builders, and neither msgId nor audioText is recorded.
        HiAnalyticsService.getInstance().onEvent(Arrays.asList(new EventReportParam().buildOperationParam(errorCode, msgPath, HAOperateEventType.OPERATE_EVENT_TYPE), new EventReportParam().buildOmAudioMsgParam(errorCode, msgPath, HAOmEventType.DOWNLOAD_AUDIO_MSG)));
        // A null msgId becomes an empty string before forwarding, so the wrapped handler never
        // sees null here. Upload, play and record make the same substitution; voice-to-text has no
        // msgId.
        iGameMMEEventHandler.onDownloadAudioMsgFile(msgId == null ? "" : msgId, audioText, errorCode, msgPath);
    }

    @Override
    public void onUploadAudioMsgFile(String msgId, String audioText, int errorCode, String msgPath) {
        HiAnalyticsService.getInstance().onEvent(Arrays.asList(new EventReportParam().buildOperationParam(errorCode, msgPath, HAOperateEventType.OPERATE_EVENT_TYPE), new EventReportParam().buildOmAudioMsgParam(errorCode, msgPath, HAOmEventType.UPLOAD_AUDIO_MSG)));
        iGameMMEEventHandler.onUploadAudioMsgFile(msgId == null ? "" : msgId, audioText, errorCode, msgPath);
    }

    @Override
    public void onVoiceToText(String audioText, int errorCode, String msgPath) {
        HiAnalyticsService.getInstance().onEvent(Arrays.asList(new EventReportParam().buildOperationParam(errorCode, msgPath, HAOperateEventType.OPERATE_EVENT_TYPE), new EventReportParam().buildOmAudioMsgParam(errorCode, msgPath, HAOmEventType.AUDIO_TO_TEXT)));
        iGameMMEEventHandler.onVoiceToText(audioText, errorCode, msgPath);
    }

    @Override
    public void onPlayAudioMsg(String msgId, int errorCode, String msgPath) {
        HiAnalyticsService.getInstance().onEvent(Arrays.asList(new EventReportParam().buildOperationParam(errorCode, msgPath, HAOperateEventType.OPERATE_EVENT_TYPE), new EventReportParam().buildOmAudioMsgParam(errorCode, msgPath, HAOmEventType.PLAY_AUDIO_MSG)));
        iGameMMEEventHandler.onPlayAudioMsg(msgId == null ? "" : msgId, errorCode, msgPath);
    }

    @Override
    public void onRecordAudioMsg(String msgId, int errCode, String msgPath) {
        HiAnalyticsService.getInstance().onEvent(Arrays.asList(new EventReportParam().buildOperationParam(errCode, msgPath, HAOperateEventType.OPERATE_EVENT_TYPE), new EventReportParam().buildOmAudioMsgParam(errCode, msgPath, HAOmEventType.RECORD_AUDIO_MSG)));
        iGameMMEEventHandler.onRecordAudioMsg(msgId == null ? "" : msgId, errCode, msgPath);
    }

    @Override
    public void onSendMsg(Message msg) {
        // The Message supplies the code, error text and receiver id. msg must be non-null because
        // its getters are called before forwarding.
        HiAnalyticsService.getInstance().onEvent(Arrays.asList(new EventReportParam().buildOperationParam(msg.getCode(), msg.getErrMsg(), HAOperateEventType.OPERATE_EVENT_TYPE), new EventReportParam().buildOmImParam(msg.getCode(), msg.getErrMsg(), msg.getRecvId(), HAOmEventType.SEND_TEXT_MSG)));
        iGameMMEEventHandler.onSendMsg(msg);
    }

    @Override
    public void onRecvMsg(Message msg) {
        // Received messages are recorded the same way, tagged RECEIVED_TEXT_MSG and keyed by the
        // message's receiver id.
        HiAnalyticsService.getInstance().onEvent(Arrays.asList(new EventReportParam().buildOperationParam(msg.getCode(), msg.getErrMsg(), HAOperateEventType.OPERATE_EVENT_TYPE), new EventReportParam().buildOmImParam(msg.getCode(), msg.getErrMsg(), msg.getRecvId(), HAOmEventType.RECEIVED_TEXT_MSG)));
        iGameMMEEventHandler.onRecvMsg(msg);
    }

    @Override
    public void onAudioClipStateChangedNotify(LocalAudioClipStateInfo localAudioClipStateInfo) {
        // Only the play-failed state produces a record, built from the clip's reason alone; every
        // other state change is forwarded without recording. The state info must be non-null since
        // getState is read first.
        if (HWAudioClipStateEnum.HW_AUDIO_CLIP_PLAY_FAILED.equals(localAudioClipStateInfo.getState())) {
            HiAnalyticsService.getInstance().onEvent(Arrays.asList(new EventReportParam().buildOmPlayClipParam(localAudioClipStateInfo.getReason(), HAOmEventType.PLAY_CLIP_ERROR)));
        }
        iGameMMEEventHandler.onAudioClipStateChangedNotify(localAudioClipStateInfo);
    }
}
