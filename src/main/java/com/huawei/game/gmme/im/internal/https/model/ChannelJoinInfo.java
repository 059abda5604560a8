/*
 * Holds what the join call reports about a channel: application id, channel id, channel type,
 * group id and owner. ChannelJoinResponse keeps it under the key "channelInfo" after
 * MmeEdgeService.joinTempChannel. Each field is tagged with @Field and @Result using its own name
 * as key, and the accessors store and return values unchanged.
 */
package com.huawei.game.gmme.im.internal.https.model;

import com.huawei.game.common.annotation.Field;
import com.huawei.game.common.annotation.Result;

/**
 * ChannelJoinInfo
 */
public class ChannelJoinInfo {
    @Field("appId")
    @Result("appId")
    private String appId;

    @Field("channelId")
    @Result("channelId")
    private String channelId;

    /**
     * As an int this field is 0 rather than null when never set; joinTempChannel always requests
     * type 1.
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

    public String getAppId() {
        return this.appId;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public int getChannelType() {
        return this.channelType;
    }

    public String getImGroupId() {
        return this.imGroupId;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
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
}
