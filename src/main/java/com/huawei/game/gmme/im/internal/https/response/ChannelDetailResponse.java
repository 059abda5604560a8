/*
 * Response to the channel-detail call: a BaseResponse extended with one ChannelDetail tagged with
 * @Field and @Result under "channelDetail". MmeEdgeService.getChannelInfo passes this class as the
 * expected response type.
 */
package com.huawei.game.gmme.im.internal.https.response;

import com.huawei.game.common.annotation.Field;
import com.huawei.game.common.annotation.Result;
import com.huawei.game.common.https.response.BaseResponse;
import com.huawei.game.gmme.im.internal.https.model.ChannelDetail;

/**
 * ChannelDetailResponse
 */
public class ChannelDetailResponse extends BaseResponse {
    @Field("channelDetail")
    @Result("channelDetail")
    private ChannelDetail channelDetail;

    public ChannelDetail getChannelDetail() {
        return this.channelDetail;
    }

    public void setChannelDetail(ChannelDetail channelDetail) {
        this.channelDetail = channelDetail;
    }
}
