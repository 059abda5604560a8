/*
 * Thin wrapper over HttpsUtils.getSyncResponse. Each method builds one RoomRequest per gateway
 * method, or a bare BaseRequest for the command poll, and names the response class to parse into.
 * Every public method goes through the shared call helper and waits for its result before
 * returning. The class keeps no state except its single instance, held in the nested Singleton
 * class.
 */
package com.huawei.game.gmme.voice.internal.https.service;

import com.huawei.game.common.constants.GmmeConstants;
import com.huawei.game.common.https.request.BaseRequest;
import com.huawei.game.common.https.response.BaseResponse;
import com.huawei.game.common.https.response.HttpBaseResponse;
import com.huawei.game.common.utils.HttpsUtils;
import com.huawei.game.gmme.voice.internal.https.model.request.RoomRequest;
import com.huawei.game.gmme.voice.internal.https.model.response.InboxCmdRsp;
import com.huawei.game.gmme.voice.internal.https.model.response.RefreshSignatureResponse;
import com.huawei.game.gmme.voice.internal.https.model.response.RoomResponse;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The voice room calls at the gateway; all synchronous, with a 10-second timeout.
 */
public class MmeEdgeService {
    /**
     * This timeout value goes into every request, and call reads it as seconds.
     */
    public static final long DEFAULT_TIMEOUT = 10L;

    /**
     * The constructor is private, so Singleton.INSTANCE is the only instance.
     */
    private MmeEdgeService() {
    }

    public static MmeEdgeService getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * Join is the only call that sends roomType; it also sends the role to join with.
     */
    public HttpBaseResponse<RoomResponse> joinRoom(String roomId, int role, int roomType) {
        return call(new RoomRequest(GmmeConstants.Method.METHOD_JOIN_ROOM, roomId).setRole(role).setRoomType(roomType),
            RoomResponse.class);
    }

    /**
     * Sends only the method and the room key; the room comes back through
     * RoomResponse.getRoomInfo.
     */
    public HttpBaseResponse<RoomResponse> getServerRoom(String roomKey) {
        return call(new RoomRequest(GmmeConstants.Method.METHOD_GET_ROOM, roomKey), RoomResponse.class);
    }

    /**
     * Sends the playerId of the player who leaves; the result carries only the BaseResponse
     * fields.
     */
    public HttpBaseResponse<BaseResponse> leaveRoom(String roomKey, String playerId) {
        return call(new RoomRequest(GmmeConstants.Method.METHOD_LEAVE_ROOM, roomKey).setPlayerId(playerId),
            BaseResponse.class);
    }

    /**
     * Sends the new role for the room. refreshSignatureInfo sends the same fields under another
     * method and parses a signature back.
     */
    public HttpBaseResponse<BaseResponse> modifyPlayerRole(String roomKey, int role) {
        return call(new RoomRequest(GmmeConstants.Method.METHOD_MODIFY_PLAY_ROLE, roomKey).setRole(role),
            BaseResponse.class);
    }

    public HttpBaseResponse<RefreshSignatureResponse> refreshSignatureInfo(String roomKey, int role) {
        return call(new RoomRequest(GmmeConstants.Method.METHOD_REFRESH_SIGNATURE, roomKey).setRole(role),
            RefreshSignatureResponse.class);
    }

    /**
     * Ownership transfer uses the room-modify method, with ownerId set to the new owner's player
     * id.
     */
    public HttpBaseResponse<BaseResponse> transferOwner(String roomKey, String playerId) {
        return call(new RoomRequest(GmmeConstants.Method.METHOD_MODIFY_ROOM, roomKey).setOwnerId(playerId),
            BaseResponse.class);
    }

    /**
     * forbid and all are sent as isForbidden and isAll alongside the player ids.
     */
    public HttpBaseResponse<BaseResponse> forbidPlayersByOwner(String roomKey, List<String> playerIds,
        boolean forbid, boolean all) {
        return call(new RoomRequest(GmmeConstants.Method.METHOD_PLAYER_MUTE, roomKey)
            .setForbidden(playerIds, forbid, all), BaseResponse.class);
    }

    /**
     * Uses a bare BaseRequest because the poll needs no room fields; only the method is set.
     */
    public HttpBaseResponse<InboxCmdRsp> queryPlayerCommands() {
        BaseRequest request = new BaseRequest();
        request.setMethod(GmmeConstants.Method.METHOD_CMD_GET);
        return call(request, InboxCmdRsp.class);
    }

    /**
     * Single exit for every call, so a change to the timeout or the transport here affects all
     * methods.
     */
    private static <T extends BaseResponse> HttpBaseResponse<T> call(BaseRequest request, Class<T> type) {
        return HttpsUtils.getSyncResponse(request, type, DEFAULT_TIMEOUT, TimeUnit.SECONDS);
    }

    /**
     * Holder class: the JVM creates INSTANCE once, on first access, and class initialization makes
     * that creation thread-safe.
     */
    public static class Singleton {
        public static final MmeEdgeService INSTANCE = new MmeEdgeService();
    }
}
