/*
 * Holds a room player's openId, forbidden flag and role. The values are final and set only by the
 * constructors.
 */
package com.huawei.game.gmme.model;

/**
 * A player of a room, as the game sees it.
 */
public class Player {
    private final String openId;

    private final int isForbidden;

    private final int role;

    /**
     * Role is 0 when the caller gives none.
     */
    public Player(String openId, int isForbidden) {
        this(openId, isForbidden, 0);
    }

    public Player(String openId, int isForbidden, int role) {
        this.openId = openId;
        this.isForbidden = isForbidden;
        this.role = role;
    }

    public String getOpenId() {
        return openId;
    }

    public int getIsForbidden() {
        return isForbidden;
    }

    public int getRole() {
        return role;
    }
}
