/*
 * Decoded answer of a player lookup: the playerList array read into ServerPlayerInfo objects,
 * alongside the inherited rtnCode and msg.
 */
package com.huawei.game.common.https.response;

import com.huawei.game.common.annotation.Result;
import com.huawei.game.gmme.model.ServerPlayerInfo;

import java.util.List;

/**
 * Answer to client.gmme.player.list.
 */
public class GetPlayerListResponse extends BaseResponse {
    @Result("playerList")
    private List<ServerPlayerInfo> playerList;

    public List<ServerPlayerInfo> getPlayerList() {
        return playerList;
    }
}
