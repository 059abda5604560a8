package com.huawei.game.common.https.model;

import com.huawei.game.common.annotation.Field;

/**
 * Channel
 */
public class Channel {
    @Field("channelId")
    public String channelId;
    /**
     * An unset channel type stays at the int default of 0.
     */
    @Field("channelType")
    public int channelType;

    /**
     * Gets channelId
     *
     * @return the channelId
     */
    public String getChannelId() {
        return channelId;
    }

    /**
     * Gets channelType
     *
     * @return the channelType
     */
    public int getChannelType() {
        return channelType;
    }

    /**
     * Sets channelId
     *
     * @param channelId
     * @return this channel
     */
    public Channel setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    /**
     * Returns this so setters can chain, e.g. new Channel().setChannelId(id).setChannelType(1).
     */
    public Channel setChannelType(int type){
        this.channelType = type;
        return this;
    }
}
