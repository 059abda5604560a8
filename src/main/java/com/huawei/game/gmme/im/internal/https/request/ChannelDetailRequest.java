/*
 * Request for one channel's details by channelId; MmeEdgeService.getChannelInfo builds it and
 * sends it synchronously.
 */
package com.huawei.game.gmme.im.internal.https.request;

import com.huawei.game.common.annotation.Field;
import com.huawei.game.common.https.request.BaseRequest;

/**
 * ChannelDetailRequest
 */
public class ChannelDetailRequest extends BaseRequest {
    @Field("channelId")
    private String channelId;

    /**
     * ChannelDetailRequest
     */
    public ChannelDetailRequest() {
        setMethod("client.gmme.channel.detail.get");
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * setChannelId
     *
     * @param channelId channelId
     * @return ChannelDetailRequest
     */
    public ChannelDetailRequest setChannelId(String channelId) {
        this.channelId = channelId;
        // Returns this so the request can be built and filled in one chained expression, as
        // MmeEdgeService does.
        return this;
    }
}
