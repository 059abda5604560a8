/*
 * Carries out voice-room moderation: toggling the local microphone, muting other players' audio in
 * the RTC room, and forbidding players through a server call. Each room operation first resolves
 * the caller's roomId to a bound key in RoomStateStore. It then loads the server-side room info
 * through RoomRequestHandler. Finally it acts on either the local Room2 RTC object or
 * MmeEdgeService. Apart from enableMic, which returns a code, every outcome goes back only through
 * the engine's event-handler callbacks, as a code plus message. RTC failures are also sent to
 * HiAnalyticsService as RTC_ERROR events.
 */
package com.huawei.game.gmme.voice.core.handler;

import android.text.TextUtils;

import com.huawei.game.common.cache.EngineContextCache;
import com.huawei.game.common.ha.model.EventReportParam;
import com.huawei.game.common.ha.model.HAOmEventType;
import com.huawei.game.common.ha.service.HiAnalyticsService;
import com.huawei.game.common.utils.CollectionUtils;
import com.huawei.game.common.utils.LogUtil;
import com.huawei.game.common.utils.RtnUtils;
import com.huawei.game.gmme.exception.GmmeErrCode;
import com.huawei.game.gmme.model.Rtn;
import com.huawei.game.gmme.model.ServerPlayerInfo;
import com.huawei.game.gmme.voice.GameVoiceEngineImpl;
import com.huawei.game.gmme.voice.rtc.state.RoomStateStore;
import com.huawei.game.gmme.voice.rtc.error.RtnCodes;
import com.huawei.game.gmme.voice.core.rtc.Room2;
import com.huawei.game.gmme.voice.core.room.RoomRequestHandler;
import com.huawei.game.gmme.voice.internal.https.model.ServerRoomInfo;
import com.huawei.game.gmme.voice.internal.https.service.MmeEdgeService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Handles muting and forbidding players in voice rooms.
 */
public class PlayerModerationHandler {

    private static final String logTag = "Hwbr";

    /**
     * Used only to reach the event handler that receives every moderation result.
     */
    private final GameVoiceEngineImpl gameVoiceEngine;

    public PlayerModerationHandler(GameVoiceEngineImpl gameVoiceEngine) {
        this.gameVoiceEngine = gameVoiceEngine;
    }

    /**
     * Returns 0 on success, otherwise the SDK code that RtnCodes maps the RTC code to. Local
     * muting is set to the inverse of isEnable before the stream is toggled. Only the stream
     * call's return code decides the result and triggers the analytics report.
     */
    public int enableMic(boolean isEnable) {
        RoomStateStore.getInstance().getSession().muteLocalAudio(!isEnable);
        int rtcCode = RoomStateStore.getInstance().getSession().enableLocalAudioStream(isEnable);
        if (rtcCode != 0) {
            LogUtil.e(logTag, "enableMic failed, retCode:" + rtcCode);
            Rtn mappedRtn = RtnCodes.get(rtcCode);
            HiAnalyticsService.getInstance().onEvent(Arrays.asList(new EventReportParam().buildOmRtcParam(rtcCode, "enableMic failed, by " + mappedRtn.getMsg(), HAOmEventType.RTC_ERROR)));
            return mappedRtn.getCode();
        }
        return 0;
    }

    /**
     * Runs its checks in a fixed order and stops at the first failure, reporting it through
     * reportMutePlayer. Because the room is checked first, an unknown room reports ROOM_NOT_EXIST
     * even when playerId is also empty. Exactly one onMutePlayer callback is made per call.
     */
    public void mutePlayer(String roomId, String playerId, boolean isMute) {
        String boundKey = RoomStateStore.getInstance().getBoundKey(roomId);
        if (TextUtils.isEmpty(boundKey)) {
            LogUtil.e(logTag, "mute player failed by roomId is not exist");
            GmmeErrCode gmmeErrCode = GmmeErrCode.ROOM_NOT_EXIST;
            reportMutePlayer(roomId, playerId, isMute, gmmeErrCode.getCode(), gmmeErrCode.toString());
            return;
        }
        if (TextUtils.isEmpty(playerId)) {
            LogUtil.e(logTag, "mute player failed by player is offline");
            GmmeErrCode gmmeErrCode = GmmeErrCode.PARAM_INVALID;
            reportMutePlayer(roomId, playerId, isMute, gmmeErrCode.getCode(), gmmeErrCode.toString());
            return;
        }
        // The local player can never be a mute target here; that case is rejected with
        // NOT_SUPPORT_MUTE_YOURSELF before any room lookup.
        if (playerId.equals(EngineContextCache.getInstance().getPlayerId())) {
            GmmeErrCode gmmeErrCode = GmmeErrCode.NOT_SUPPORT_MUTE_YOURSELF;
            reportMutePlayer(roomId, playerId, isMute, gmmeErrCode.getCode(), "mute player failed by not support mute yourself");
            return;
        }
        // The server room info is only checked for existence here; its contents are not read.
        ServerRoomInfo serverRoomInfo = RoomRequestHandler.getServerRoomInfo(boundKey);
        if (serverRoomInfo == null) {
            LogUtil.e(logTag, "mute player failed by service room info is not exist");
            reportMutePlayer(roomId, playerId, isMute, GmmeErrCode.ROOM_NOT_EXIST.getCode(), "mute player failed by room info is not exist");
            return;
        }
        // The RTC room is keyed by the same bound key. If it is missing while the server info
        // exists, the error is INNER_ERR rather than ROOM_NOT_EXIST.
        Room2 room = RoomStateStore.getInstance().getMembers().get(boundKey);
        if (room == null) {
            LogUtil.e(logTag, "mute player failed by rtc room info is not exist");
            reportMutePlayer(roomId, playerId, isMute, GmmeErrCode.INNER_ERR.getCode(), "mute player failed by room info is not exist");
            return;
        }
        // The raw playerId goes to the RTC layer, while the callback reports that player's open
        // id.
        int rtcCode = room.muteRemoteAudio(playerId, isMute);
        if (rtcCode != 0) {
            Rtn mappedRtn = RtnCodes.get(rtcCode);
            LogUtil.e(logTag, "mute player failed by " + mappedRtn.getMsg());
            reportMutePlayer(roomId, playerId, isMute, mappedRtn.getCode(), "mute player failed by " + mappedRtn.getMsg());
            HiAnalyticsService.getInstance().onEvent(Arrays.asList(new EventReportParam().buildOmRtcParam(rtcCode, "mute player failed by " + mappedRtn.getMsg(), HAOmEventType.RTC_ERROR)));
            return;
        }
        reportMutePlayer(roomId, playerId, isMute, GmmeErrCode.SUCCESS.getCode(), "mute player success");
    }

    /**
     * Only the room owner may forbid everyone. A missing room info, an empty player list or a
     * non-owner caller all report ROOM_NOT_EXIST with an empty list. If the owner is the only
     * player, no server call is made and success is reported with an empty open-id list.
     */
    public void forbidAllPlayers(String roomId, boolean isForbid) {
        String boundKey = RoomStateStore.getInstance().getBoundKey(roomId);
        if (TextUtils.isEmpty(boundKey)) {
            LogUtil.e(logTag, "forbid all players failed by room is not exist");
            gameVoiceEngine.getGmmeEventHandler().onForbidAllPlayers(roomId, new ArrayList<>(), isForbid, GmmeErrCode.ROOM_NOT_EXIST.getCode(), GmmeErrCode.ROOM_NOT_EXIST.toString());
            return;
        }
        ServerRoomInfo serverRoomInfo = RoomRequestHandler.getServerRoomInfo(boundKey);
        if (serverRoomInfo == null ||
                CollectionUtils.isEmpty(serverRoomInfo.getPlayers()) ||
                !EngineContextCache.getInstance().getPlayerId().equals(serverRoomInfo.getOwnerId())) {
            LogUtil.e(logTag, "forbid all players failed by service room info is not exist");
            gameVoiceEngine.getGmmeEventHandler().onForbidAllPlayers(roomId, new ArrayList<>(), isForbid, GmmeErrCode.ROOM_NOT_EXIST.getCode(), "forbid all players failed by room info is not exist");
            return;
        }
        // Two parallel lists are built in the same order: player ids for the server call and open
        // ids for the callback. Example: players [A, B, C] with local player A gives playerIds [B,
        // C] and openIdList [openId(B), openId(C)].
        List<String>openIdList = new ArrayList<>();
        List<String> playerIds = new ArrayList<>();
        for (ServerPlayerInfo serverPlayerInfo : serverRoomInfo.getPlayers()) {
            if (!EngineContextCache.getInstance().getPlayerId().equals(serverPlayerInfo.getPlayerId())) {
                playerIds.add(serverPlayerInfo.getPlayerId());
                openIdList.add(EngineContextCache.getInstance().getOpenId(serverPlayerInfo.getPlayerId()));
            }
        }
        if (CollectionUtils.isNotEmpty(playerIds)) {
            // The last argument is true here but false in forbidPlayer. On failure the callback
            // still carries the full open-id list together with the server's code and message.
            Rtn rtn = RtnUtils.getRtn(MmeEdgeService.getInstance().forbidPlayersByOwner(boundKey, playerIds, isForbid, true));
            if (!rtn.isSuccess()) {
                gameVoiceEngine.getGmmeEventHandler().onForbidAllPlayers(roomId, openIdList, isForbid, rtn.getCode(), rtn.getMsg());
                LogUtil.e(logTag, "call forbidPlayersByOwner failed, room: " + roomId + ", by rtcCode: " + rtn.getCode() + ", rtnMsg: " + rtn.getMsg());
                return;
            }
        }
        gameVoiceEngine.getGmmeEventHandler().onForbidAllPlayers(roomId, openIdList, isForbid, GmmeErrCode.SUCCESS.getCode(), "forbid all players success");
    }

    /**
     * Unlike the forbid operations, this does not require the caller to own the room. The RTC call
     * mutes all remote audio in one step rather than player by player.
     */
    public void muteAllPlayers(String roomId, boolean isMute) {
        String boundKey = RoomStateStore.getInstance().getBoundKey(roomId);
        if (TextUtils.isEmpty(boundKey)) {
            LogUtil.e(logTag, "mute all players failed by roomId is invalid");
            GmmeErrCode gmmeErrCode = GmmeErrCode.ROOM_NOT_EXIST;
            gameVoiceEngine.getGmmeEventHandler().onMuteAllPlayers(roomId, new ArrayList<>(), isMute, gmmeErrCode.getCode(), gmmeErrCode.toString());
            return;
        }
        ServerRoomInfo serverRoomInfo = RoomRequestHandler.getServerRoomInfo(boundKey);
        if (serverRoomInfo == null) {
            LogUtil.e(logTag, "mute all players failed by service room info is not exist");
            gameVoiceEngine.getGmmeEventHandler().onMuteAllPlayers(roomId, new ArrayList<>(), isMute, GmmeErrCode.ROOM_NOT_EXIST.getCode(), "mute all players failed by room info is not exist");
            return;
        }
        // The open ids are computed before the RTC room lookup. However, the missing-room callback
        // sends an empty list, whereas the failure and success callbacks send these ids.
        List<String> playerIds = getOtherPlayerOpenIds(serverRoomInfo);
        Room2 room = RoomStateStore.getInstance().getMembers().get(boundKey);
        if (room == null) {
            LogUtil.e(logTag, "mute all players failed by rtc room info is not exist");
            gameVoiceEngine.getGmmeEventHandler().onMuteAllPlayers(roomId, new ArrayList<>(), isMute, GmmeErrCode.INNER_ERR.getCode(), "mute all players failed by room info is not exist");
            return;
        }
        int rtcCode = room.muteAllRemoteAudio(isMute);
        if (rtcCode != 0) {
            Rtn mappedRtn = RtnCodes.get(rtcCode);
            LogUtil.e(logTag, "mute all players failed by " + mappedRtn.getMsg());
            gameVoiceEngine.getGmmeEventHandler().onMuteAllPlayers(roomId, playerIds, isMute, mappedRtn.getCode(), "mute all players failed by " + mappedRtn.getMsg());
            // RTC failures are reported twice: once to the event handler with the mapped SDK code,
            // and once to analytics with the raw RTC code.
            HiAnalyticsService.getInstance().onEvent(Arrays.asList(new EventReportParam().buildOmRtcParam(rtcCode, "muteAll failed, by " + mappedRtn.getMsg(), HAOmEventType.RTC_ERROR)));
            return;
        }
        gameVoiceEngine.getGmmeEventHandler().onMuteAllPlayers(roomId, playerIds, isMute, GmmeErrCode.SUCCESS.getCode(), "mute all players success");
    }

    /**
     * Converts the player id to an open id so that callbacks expose open ids rather than internal
     * player ids.
     */
    private void reportForbidPlayer(String roomId, String playerId, boolean isForbid, int code, String msg) {
        gameVoiceEngine.getGmmeEventHandler().onForbidPlayer(roomId, EngineContextCache.getInstance().getOpenId(playerId), isForbid, code, msg);
    }

    /**
     * Reports through reportForbidPlayer, with exactly one callback per call. The check order is:
     * bound key, non-empty playerId, server room info, then ownership.
     */
    public void forbidPlayer(String roomId, String playerId, boolean isForbid) {
        String boundKey = RoomStateStore.getInstance().getBoundKey(roomId);
        if (TextUtils.isEmpty(boundKey)) {
            LogUtil.e(logTag, "forbid player failed by room is not exist");
            GmmeErrCode gmmeErrCode = GmmeErrCode.ROOM_NOT_EXIST;
            reportForbidPlayer(roomId, playerId, isForbid, gmmeErrCode.getCode(), gmmeErrCode.toString());
            return;
        }
        if (TextUtils.isEmpty(playerId)) {
            LogUtil.e(logTag, "forbid player failed by player is offline");
            GmmeErrCode gmmeErrCode = GmmeErrCode.PARAM_INVALID;
            reportForbidPlayer(roomId, playerId, isForbid, gmmeErrCode.getCode(), gmmeErrCode.toString());
            return;
        }
        ServerRoomInfo serverRoomInfo = RoomRequestHandler.getServerRoomInfo(boundKey);
        if (serverRoomInfo == null) {
            LogUtil.e(logTag, "forbid player failed by service room info is not exist");
            reportForbidPlayer(roomId, playerId, isForbid, GmmeErrCode.ROOM_NOT_EXIST.getCode(), "forbid player failed by service room info is not exist");
            return;
        }
        // PLAYER_IS_NOT_IN_THE_ROOM is reported when the room has no players or when the local
        // player is not the owner. The target playerId itself is not looked up in the player list
        // here.
        if (CollectionUtils.isEmpty(serverRoomInfo.getPlayers()) || !EngineContextCache.getInstance().getPlayerId().equals(serverRoomInfo.getOwnerId())) {
            LogUtil.e(logTag, "forbid player failed by player is not exist in this room");
            reportForbidPlayer(roomId, playerId, isForbid, GmmeErrCode.PLAYER_IS_NOT_IN_THE_ROOM.getCode(), "forbid player failed by player is not exist in this room");
            return;
        }
        // Sends a single-element list with the trailing flag false. A non-success Rtn is reported
        // with the server's own code and message.
        Rtn rtn = RtnUtils.getRtn(MmeEdgeService.getInstance().forbidPlayersByOwner(boundKey, Collections.singletonList(playerId), isForbid, false));
        if (!rtn.isSuccess()) {
            reportForbidPlayer(roomId, playerId, isForbid, rtn.getCode(), rtn.getMsg());
            LogUtil.e(logTag, "call forbidPlayersByOwner failed, room: " + roomId + ", by rtcCode: " + rtn.getCode() + ", rtnMsg: " + rtn.getMsg());
            return;
        }
        reportForbidPlayer(roomId, playerId, isForbid, GmmeErrCode.SUCCESS.getCode(), GmmeErrCode.SUCCESS.toString());
    }

    /**
     * Mirrors reportForbidPlayer for mute results, mapping the player id to its open id before
     * calling onMutePlayer.
     */
    private void reportMutePlayer(String roomId, String playerId, boolean isMute, int gmmeErrCode, String gmmeErrMsg) {
        gameVoiceEngine.getGmmeEventHandler().onMutePlayer(roomId, EngineContextCache.getInstance().getOpenId(playerId), isMute, gmmeErrCode, gmmeErrMsg);
    }

    /**
     * Returns the open ids of every player except the local one, in server order. For example, [A,
     * B] with local player B gives [openId(A)].
     */
    private List<String> getOtherPlayerOpenIds(ServerRoomInfo serverRoomInfo) {
        List<String> openIds = new ArrayList<>();
        for (ServerPlayerInfo user : serverRoomInfo.getPlayers()) {
            // Objects.equals lets a null player id be compared without throwing; such an entry
            // counts as another player unless the local id is also null.
            if (!Objects.equals(user.getPlayerId(), EngineContextCache.getInstance().getPlayerId())) {
                openIds.add(EngineContextCache.getInstance().getOpenId(user.getPlayerId()));
            }
        }

        return openIds;
    }
}
