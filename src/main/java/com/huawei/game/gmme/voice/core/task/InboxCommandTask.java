/*
 * Runs as a task that polls the edge service for pending player commands while the shared room
 * state has members. It decodes each command's JSON, and maps Mute and UnMute to a target room
 * role and a forbidden flag. For each such command, handleForbidden changes the user's role
 * through RoomManager. Only when that change returns 0 does it send a PLAYER_MUTE event with the
 * old and new roles, then fire onForbiddenByOwner on the engine's event handler. Commands with any
 * other name are logged and skipped, and the rest of the list is still processed.
 */
package com.huawei.game.gmme.voice.core.task;

import android.text.TextUtils;

import com.huawei.game.common.cache.EngineContextCache;
import com.huawei.game.common.constants.GmmeConstants;
import com.huawei.game.common.https.response.HttpBaseResponse;
import com.huawei.game.common.https.service.MmeEdgeService;
import com.huawei.game.common.utils.JsonDecodeUtils;
import com.huawei.game.common.utils.JsonEncodeUtils;
import com.huawei.game.common.utils.LogUtil;
import com.huawei.game.common.utils.RtnUtils;
import com.huawei.game.gmme.model.Rtn;
import com.huawei.game.gmme.model.ServerPlayerInfo;
import com.huawei.game.gmme.task.manger.ITaskExcutor;
import com.huawei.game.gmme.voice.GameVoiceEngineImpl;
import com.huawei.game.gmme.audio.module.service.notify.VoiceEventNotifyListener;
import com.huawei.game.gmme.voice.rtc.state.RoomStateStore;
import com.huawei.game.gmme.voice.core.handler.RoomManager;
import com.huawei.game.gmme.voice.rtc.role.RoomRole;
import com.huawei.game.gmme.voice.core.room.RoomRequestHandler;
import com.huawei.game.gmme.voice.internal.https.model.InboxCmdInfo;
import com.huawei.game.gmme.voice.internal.https.model.response.InboxCmdRsp;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InboxCommandTask implements ITaskExcutor {
    private static final String TAG = "Hwat";

    @Override
    public void run() {
        // With no room members the task returns before making any network query.
        if (RoomStateStore.getInstance().getMembers().isEmpty()) {
            return;
        }
        HttpBaseResponse<InboxCmdRsp> module =
                com.huawei.game.gmme.voice.internal.https.service.MmeEdgeService.getInstance()
                        .queryPlayerCommands();
        // The HTTP response is turned into an Rtn, and a failed query ends this run after logging
        // its code and message.
        Rtn rtnOfQuery = RtnUtils.getRtn(module);
        if (!rtnOfQuery.isSuccess()) {
            LogUtil.e(TAG, "call queryPlayerCommands failed, by rtcCode: " + rtnOfQuery.getCode()
                    + ", rtnMsg: " + rtnOfQuery.getMsg());
            return;
        }

        List<InboxCmdInfo> inboxCmdInfoList = module.getResponse().getInboxCmdInfoList();
        // A null or empty command list means there is nothing to do in this run.
        if (inboxCmdInfoList == null || inboxCmdInfoList.isEmpty()) {
            return;
        }

        for (InboxCmdInfo inboxCmdInfo : inboxCmdInfoList) {
            // The room id is kept as a string because it is used as a key for role change, event
            // notification and bound-value lookup.
            String roomId = String.valueOf(inboxCmdInfo.getRoomId());
            // The command body is a JSON string, and its cmdName entry selects the action.
            Map<?, ?> map = JsonDecodeUtils.getMap(inboxCmdInfo.getCmd());

            String cmdName = (String) map.get("cmdName");
            int roomRole;
            boolean isForbidden;
            if (cmdName.equals("Mute")) {
                roomRole = RoomRole.ROOM_ROLE_PLAYER.getValue();
                isForbidden = true;
            } else if (cmdName.equals("UnMute")) {
                // UnMute chooses the player role only when a current user id is set and differs
                // from this room id string. Otherwise it falls back to the joiner role, for
                // example when the current user id is empty.
                if (!TextUtils.isEmpty(RoomStateStore.getInstance().getCurrentUserId())
                        && !roomId.equals(RoomStateStore.getInstance().getCurrentUserId())) {
                    roomRole = RoomRole.ROOM_ROLE_PLAYER.getValue();
                } else {
                    roomRole = RoomRole.ROOM_ROLE_JOINER.getValue();
                }
                isForbidden = false;
            } else {
                LogUtil.e(TAG, "unsupported command " + cmdName);
                continue;
            }

            handleForbidden(roomId, roomRole, isForbidden);
        }
    }

    private void handleForbidden(String roomId, int newRole, boolean isForbidden) {
        // Player info is looked up before the role change. Its role is reported as oldRole, or
        // null when no info is found.
        ServerPlayerInfo playerInfo =
                RoomRequestHandler.findPlayerInfo(EngineContextCache.getInstance().getPlayerId(), roomId);
        int rtcCode = RoomManager.getInstance().changeUserRole(roomId, newRole);
        // Notification and callback happen only for a zero result. Any other result is just
        // logged.
        if (rtcCode == 0) {
            Map<String, Object> map = new HashMap<>();
            // The extension JSON carries three keys: oldRole, newRole and isForbidden, where
            // isForbidden holds a status constant rather than a raw boolean.
            map.put("oldRole",
                    playerInfo == null ? null : Integer.valueOf(playerInfo.getPlayerRole()));
            map.put("newRole", newRole);
            map.put("isForbidden",
                    isForbidden
                            ? GmmeConstants.EventPlayerStatus.PLAYER_IS_FORBIDDEN
                            : GmmeConstants.EventPlayerStatus.PLAYER_IS_NOT_FORBIDDEN);
            String msgExt = JsonEncodeUtils.toJson(map);

            MmeEdgeService.getInstance()
                    .eventNotify(
                            GmmeConstants.EventType.PLAYER_MUTE,
                            roomId,
                            true,
                            msgExt,
                            new VoiceEventNotifyListener());

            // The open id comes from the current player id in EngineContextCache. The callback
            // always receives a one-element list with that id.
            String openId =
                    EngineContextCache.getInstance()
                            .getOpenId(EngineContextCache.getInstance().getPlayerId());
            GameVoiceEngineImpl.getInstance()
                    .getGmmeEventHandler()
                    .onForbiddenByOwner(
                            RoomStateStore.getInstance().getBoundValue(roomId),
                            Collections.singletonList(openId),
                            isForbidden);
        } else {
            LogUtil.e(TAG, "handleForbidden change user role failed! result: " + rtcCode);
        }
    }
}
