/*
 * Holds a room's id, owner id, type, status and players. The setters store values as given, and
 * unset fields stay 0 or null.
 */
package com.huawei.game.gmme.model;

import java.util.List;

/**
 * A voice room, as getRoom returns it.
 */
public class Room {
    private String roomId;

    private String ownerId;

    private int roomType;

    private int roomStatus;

    /**
     * The list passed to setPlayers is kept and returned as is, so changes the caller makes to it
     * show here.
     */
    private List<Player> players;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public List<Player> getPlayers() {
        return players;
    }

    public void setPlayers(List<Player> players) {
        this.players = players;
    }
}
