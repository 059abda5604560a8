/*
 * Adds one ServerRoomInfo to BaseResponse. MmeEdgeService.joinRoom and getServerRoom both parse
 * into this type.
 */
package com.huawei.game.gmme.voice.internal.https.model.response;

import com.huawei.game.common.annotation.Result;
import com.huawei.game.common.https.response.BaseResponse;
import com.huawei.game.gmme.voice.internal.https.model.ServerRoomInfo;

/**
 * Answer to a room join or room get.
 */
public class RoomResponse extends BaseResponse {
    @Result("roomInfo")
    private ServerRoomInfo roomInfo;

    /**
     * Returns null until the room info is filled in.
     */
    public ServerRoomInfo getRoomInfo() {
        return roomInfo;
    }
}
