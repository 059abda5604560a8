package com.huawei.game.gmme.voice.core.room;

import com.huawei.game.gmme.model.Player;

/**
 * Callback module for players in a room
 */
public interface PlayerCallback {

    /**
     * get player in a room
     *  @param roomId roomId
     * @param openId openId
     * @param orgRole org role
     * @return info
     */
    Player getPlayer(String roomId, int openId, int orgRole);

    /**
     * user org role changed by roomId
     *  @param roomId roomId
     * @param role role
     */
    void onRoleChanged(String roomId, int role);

    /**
     * error reported for roomId
     *  @param roomId roomId
     * @param errCode errCode
     * @param msg errMsg
     */
    void onError(String roomId, int errCode, String msg);

    /**
     * callback type, also used as the rtc join scenario
     * 
     * @return type
     */
    int getCallbackType();
}
