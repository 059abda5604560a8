/*
 * Request to leave a channel, whose single @Field parameter is channelId; the constructor sets the
 * method name "client.gmme.channel.leave". MmeEdgeService.leaveChannel builds it in one chained
 * call and posts it asynchronously.
 */
package com.huawei.game.gmme.im.internal.https.request;

import com.huawei.game.common.annotation.Field;
import com.huawei.game.common.https.request.BaseRequest;

/**
 * ChannelLeaveRequest
 */
public class ChannelLeaveRequest extends BaseRequest {

    /**
     * Stays null if setChannelId is never called; no check is made on it here.
     */
    @Field("channelId")
    private String channelId;

    /**
     * ChannelLeaveRequest
     */
    public ChannelLeaveRequest() {
        setMethod("client.gmme.channel.leave");
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * setChannelId
     *
     * @param channelId channelId
     * @return ChannelLeaveRequest
     */
    public ChannelLeaveRequest setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }
}
