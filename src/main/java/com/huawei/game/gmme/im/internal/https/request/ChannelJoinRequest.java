/*
 * Request to join a channel, carrying channelId and channelType, each tagged with @Field; the
 * constructor sets the method name "client.gmme.channel.join". MmeEdgeService.joinTempChannel
 * creates it, chains both setters and posts it asynchronously.
 */
package com.huawei.game.gmme.im.internal.https.request;

import com.huawei.game.common.annotation.Field;
import com.huawei.game.common.https.request.BaseRequest;

/**
 * ChannelJoinRequest
 */
public class ChannelJoinRequest extends BaseRequest {

    @Field("channelId")
    private String channelId;

    /**
     * Being an int, channelType stays 0 if setChannelType is never called; joinTempChannel always
     * sets it to 1.
     */
    @Field("channelType")
    private int channelType;

    /**
     * ChannelJoinRequest
     */
    public ChannelJoinRequest() {
        setMethod("client.gmme.channel.join");
    }

    public String getChannelId() {
        return channelId;
    }

    public int getChannelType() {
        return channelType;
    }

    /**
     * setChannelId
     *
     * @param channelId channelId
     * @return ChannelJoinRequest
     */
    public ChannelJoinRequest setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    /**
     * setChannelType
     *
     * @param channelType channelType
     * @return ChannelJoinRequest
     */
    public ChannelJoinRequest setChannelType(int channelType) {
        this.channelType = channelType;
        return this;
    }
}
