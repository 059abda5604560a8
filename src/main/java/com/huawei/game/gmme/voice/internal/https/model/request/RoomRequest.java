/*
 * Builder for gateway room calls. The constructor fixes the method and the room id, and each
 * chained setter adds optional fields and returns this. Every optional field is a boxed type or a
 * list, so it stays null until its setter runs.
 */
package com.huawei.game.gmme.voice.internal.https.model.request;

import com.huawei.game.common.annotation.Field;
import com.huawei.game.common.https.request.BaseRequest;

import java.util.List;

/**
 * A voice room call at the gateway; the fields a call does not set stay out of the body.
 */
public class RoomRequest extends BaseRequest {
    @Field("roomId")
    private String roomId;

    @Field("roomType")
    private Integer roomType;

    @Field("role")
    private Integer role;

    @Field("playerId")
    private String playerId;

    @Field("ownerId")
    private String ownerId;

    @Field("playerIds")
    private List<String> playerIds;

    @Field("isForbidden")
    private Boolean forbidden;

    @Field("isAll")
    private Boolean all;

    /**
     * setMethod is inherited from BaseRequest. MmeEdgeService passes either a room id or a room
     * key here.
     */
    public RoomRequest(String method, String roomId) {
        setMethod(method);
        this.roomId = roomId;
    }

    public RoomRequest setRoomType(Integer roomType) {
        this.roomType = roomType;
        return this;
    }

    public RoomRequest setRole(Integer role) {
        this.role = role;
        return this;
    }

    public RoomRequest setPlayerId(String playerId) {
        this.playerId = playerId;
        return this;
    }

    public RoomRequest setOwnerId(String ownerId) {
        this.ownerId = ownerId;
        return this;
    }

    /**
     * Sets the three mute fields together, so isForbidden is never sent without playerIds and
     * isAll. The booleans are autoboxed, so after this call they are non-null.
     */
    public RoomRequest setForbidden(List<String> playerIds, boolean forbidden, boolean all) {
        this.playerIds = playerIds;
        this.forbidden = forbidden;
        this.all = all;
        return this;
    }
}
