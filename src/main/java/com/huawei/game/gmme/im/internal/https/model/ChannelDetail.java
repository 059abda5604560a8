/*
 * Holds the four values of a channel's details, which ChannelDetailResponse carries in its
 * channelDetail field after MmeEdgeService.getChannelInfo. Each field is tagged with @Field and
 * @Result under a key equal to its own name, and the getters and setters neither check nor change
 * values.
 */
package com.huawei.game.gmme.im.internal.https.model;

import com.huawei.game.common.annotation.Field;
import com.huawei.game.common.annotation.Result;

/**
 * ChannelDetail
 */
public class ChannelDetail {
    /**
     * channelType is a primitive int, so it reads 0 until a value is set.
     */
    @Field("channelType")
    @Result("channelType")
    private int channelType;

    @Field("imGroupId")
    @Result("imGroupId")
    private String imGroupId;

    @Field("ownerId")
    @Result("ownerId")
    private String ownerId;

    @Field("playerCount")
    @Result("playerCount")
    private int playerCount;

    public int getChannelType() {
        return this.channelType;
    }

    public String getImGroupId() {
        return this.imGroupId;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public int getPlayerCount() {
        return this.playerCount;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setPlayerCount(int playerCount) {
        this.playerCount = playerCount;
    }
}
