/*
 * Holds a channel's id, owner id, type and player count. The setters take any value without
 * checks, and unset fields stay null or 0.
 */
package com.huawei.game.gmme.model;

/**
 * An IM group channel, as getChannelInfo returns it.
 */
public class ChannelInfo {
    private String channelId;

    private String ownerId;

    private int channelType;

    private int playerCount;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getPlayerCount() {
        return playerCount;
    }

    public void setPlayerCount(int playerCount) {
        this.playerCount = playerCount;
    }
}
