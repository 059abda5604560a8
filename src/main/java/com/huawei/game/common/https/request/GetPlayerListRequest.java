/*
 * Player lookup body: the constructor fixes the method, so a caller sets only the id type and the
 * ids before sending.
 */
package com.huawei.game.common.https.request;

import com.huawei.game.common.annotation.Field;
import com.huawei.game.common.constants.GmmeConstants;

import java.util.List;

/**
 * Looks players up by player ids (idType 1) or open ids (idType 2).
 */
public class GetPlayerListRequest extends BaseRequest {
    @Field("idType")
    private int idType;

    @Field("idList")
    private List<String> idList;

    /**
     * Setting the method here means every instance is a player-list call without any further
     * setup.
     */
    public GetPlayerListRequest() {
        setMethod(GmmeConstants.Method.METHOD_GET_PLAYER_LIST);
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public void setIdList(List<String> idList) {
        this.idList = idList;
    }
}
