/*
 * Read-only holder of one player's ids, roles and forbidden flag. Each field carries a @Result key
 * spelled like the field, and the class has no setters.
 */
package com.huawei.game.gmme.model;

import com.huawei.game.common.annotation.Result;

/**
 * A player as the gateway describes it.
 */
public class ServerPlayerInfo {
    @Result("playerId")
    private String playerId;

    @Result("openId")
    private String openId;

    /**
     * The role fields and isForbidden are plain ints, so each stays 0 if never set.
     */
    @Result("playerRole")
    private int playerRole;

    @Result("initPlayerRole")
    private int initPlayerRole;

    @Result("isForbidden")
    private int isForbidden;

    public String getPlayerId() {
        return playerId;
    }

    public String getOpenId() {
        return openId;
    }

    public int getPlayerRole() {
        return playerRole;
    }

    public int getInitPlayerRole() {
        return initPlayerRole;
    }

    public int getIsForbidden() {
        return isForbidden;
    }
}
