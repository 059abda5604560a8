/*
 * Response to the join call, holding one ChannelJoinInfo whose field name differs from its
 * annotation key "channelInfo"; MmeEdgeService.joinTempChannel passes this class as the expected
 * response type.
 */
package com.huawei.game.gmme.im.internal.https.response;

import com.huawei.game.common.annotation.Field;
import com.huawei.game.common.annotation.Result;
import com.huawei.game.common.https.response.BaseResponse;
import com.huawei.game.gmme.im.internal.https.model.ChannelJoinInfo;

/**
 * ChannelJoinResponse
 */
public class ChannelJoinResponse extends BaseResponse {
    @Field("channelInfo")
    @Result("channelInfo")
    private ChannelJoinInfo channelJoinInfo;

    public ChannelJoinInfo getChannelJoinInfo() {
        return this.channelJoinInfo;
    }

    public void setChannelJoinInfo(ChannelJoinInfo channelJoinInfo) {
        this.channelJoinInfo = channelJoinInfo;
    }
}
