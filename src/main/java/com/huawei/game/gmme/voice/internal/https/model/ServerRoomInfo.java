/*
 * Read-only description of a voice room: its id, type, owner, status, player list and signature.
 * Each field is under a @Result key spelled like its name.
 */
package com.huawei.game.gmme.voice.internal.https.model;

import com.huawei.game.common.annotation.Result;
import com.huawei.game.gmme.model.ServerPlayerInfo;

import java.util.List;

/**
 * A voice room as the gateway describes it; its room id is the server's key of the room.
 */
public class ServerRoomInfo {
    @Result("roomId")
    private String roomId;

    @Result("roomType")
    private int roomType;

    @Result("ownerId")
    private String ownerId;

    @Result("status")
    private int status;

    /**
     * There is no empty-list default, so this stays null when never set.
     */
    @Result("players")
    private List<ServerPlayerInfo> players;

    /**
     * Holds the signature a player needs to enter the room, together with its ctime.
     */
    @Result("signatureInfo")
    private SignatureInfo signatureInfo;

    public String getRoomId() {
        return roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the stored list reference itself, so changes made through it alter this object.
     */
    public List<ServerPlayerInfo> getPlayers() {
        return players;
    }

    public SignatureInfo getSignatureInfo() {
        return signatureInfo;
    }
}
