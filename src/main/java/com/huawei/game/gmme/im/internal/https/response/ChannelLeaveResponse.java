package com.huawei.game.gmme.im.internal.https.response;

import com.huawei.game.common.https.response.BaseResponse;

/**
 * ChannelLeaveResponse
 */
public class ChannelLeaveResponse extends BaseResponse {
}
