package com.huawei.game.gmme.voice.core.room;

import com.huawei.game.gmme.model.Player;

/**
 * Callback module for players in a room
 */
public interface PlayerCallback {

    /**
     * get player in a room
     *  @param openId openId
     * @param isForbidden whether the player is forbidden
     * @param orgRole org role
     * @return info
     */
    Player convertPlayer(String openId, int isForbidden, int orgRole);

    /**
     * join failed for roomId
     *  @param roomId roomId
     * @param errCode errCode
     */
    void onJoinFailure(String roomId, int errCode);

    /**
     * join result reported for roomId
     *  @param roomId roomId
     * @param errCode errCode
     * @param msg errMsg
     */
    void onJoinSuccess(String roomId, int errCode, String msg);

    /**
     * callback type, also used as the rtc join scenario
     * 
     * @return type
     */
    int getScenario();
}
