/*
 * Immutable pair of a player's openId and the volume heard for that player, both fixed at
 * construction.
 */
package com.huawei.game.gmme.model;

/**
 * A speaking player and the volume heard.
 */
public class VolumeInfo {
    private final String openId;

    private final int volume;

    public VolumeInfo(String openId, int volume) {
        this.openId = openId;
        this.volume = volume;
    }

    public String getOpenId() {
        return openId;
    }

    public int getVolume() {
        return volume;
    }
}
