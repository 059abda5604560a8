/*
 * Single shared entry point for four channel calls: each method builds its request through chained
 * setters and hands it, with the expected response class, to HttpsUtils. Detail and token lookups
 * use getSyncResponse and return the wrapped response, while join and leave use asyncHttpPost and
 * return a Task. The instance holds no state.
 */
package com.huawei.game.gmme.im.internal.https.service;

import com.huawei.game.common.https.response.HttpBaseResponse;
import com.huawei.game.common.utils.HttpsUtils;
import com.huawei.game.gmme.im.internal.https.request.ChannelDetailRequest;
import com.huawei.game.gmme.im.internal.https.request.ChannelJoinRequest;
import com.huawei.game.gmme.im.internal.https.request.ChannelLeaveRequest;
import com.huawei.game.gmme.im.internal.https.request.GetJwtRequest;
import com.huawei.game.gmme.im.internal.https.response.ChannelDetailResponse;
import com.huawei.game.gmme.im.internal.https.response.ChannelJoinResponse;
import com.huawei.game.gmme.im.internal.https.response.ChannelLeaveResponse;
import com.huawei.game.gmme.im.internal.https.response.GetJwtResponse;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.TimeUnit;

/**
 * MmeEdgeService
 */
public class MmeEdgeService {
    /**
     * Together with DEFAULT_TIME_UNIT this gives 10 seconds for each synchronous call; the
     * asynchronous calls pass no timeout.
     */
    private static final long DEFAULT_TIMEOUT = 10L;
    private static final TimeUnit DEFAULT_TIME_UNIT = TimeUnit.SECONDS;

    public HttpBaseResponse<ChannelDetailResponse> getChannelInfo(String channelId) {
        return HttpsUtils.getSyncResponse(new ChannelDetailRequest()
                .setChannelId(channelId), ChannelDetailResponse.class, DEFAULT_TIMEOUT, DEFAULT_TIME_UNIT);
    }

    public HttpBaseResponse<GetJwtResponse> getJwt(int flag) {
        return HttpsUtils.getSyncResponse(new GetJwtRequest()
                .setFlag(flag), GetJwtResponse.class, DEFAULT_TIMEOUT, DEFAULT_TIME_UNIT);
    }

    public Task<HttpBaseResponse<ChannelJoinResponse>> joinTempChannel(String channelId) {
        // Channel type is fixed at 1, so callers cannot join any other type through this method.
        return HttpsUtils.asyncHttpPost(new ChannelJoinRequest()
                .setChannelId(channelId)
                .setChannelType(1), ChannelJoinResponse.class);
    }

    public Task<HttpBaseResponse<ChannelLeaveResponse>> leaveChannel(String channelId) {
        return HttpsUtils.asyncHttpPost(new ChannelLeaveRequest()
                .setChannelId(channelId), ChannelLeaveResponse.class);
    }

    private MmeEdgeService() {
    }

    public static MmeEdgeService getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * Holder class: INSTANCE is created when getInstance first touches Singleton, and JVM class
     * initialization runs that only once.
     */
    private static class Singleton {
        private static final MmeEdgeService INSTANCE = new MmeEdgeService();
    }
}
