/*
 * Client for the edge-service calls. It sends event notifications asynchronously through a
 * listener, fetches player lists and logs in with blocking 10-second requests, and starts logout
 * as a Task the caller can observe. eventNotify reads the channel list from ChannelIdCache each
 * time it is called. Its result comes back through the listener on the default thread pool, not as
 * a return value. One shared instance is reached through getInstance().
 */
package com.huawei.game.common.https.service;

import com.huawei.game.common.cache.ChannelIdCache;
import com.huawei.game.common.constants.SdkThreadPool;
import com.huawei.game.common.https.request.BaseRequest;
import com.huawei.game.common.https.request.EventNotifyRequest;
import com.huawei.game.common.https.request.GetPlayerListRequest;
import com.huawei.game.common.https.request.LoginRequest;
import com.huawei.game.common.https.response.BaseResponse;
import com.huawei.game.common.https.response.EventNotifyResponse;
import com.huawei.game.common.https.response.GetPlayerListResponse;
import com.huawei.game.common.https.response.HttpBaseResponse;
import com.huawei.game.common.https.response.LoginResponse;
import com.huawei.game.common.listener.EventNotifyListener;
import com.huawei.game.common.utils.CollectionUtils;
import com.huawei.game.common.utils.HttpsUtils;
import com.huawei.game.gmme.model.EngineCreateParams;
import com.huawei.hmf.tasks.Task;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * MmeEdgeService
 */
public class MmeEdgeService {
    /**
     * The wait limit for the blocking requests, read together with DEFAULT_TIME_UNIT, so 10
     * seconds.
     */
    public static final long DEFAULT_TIMEOUT = 10L;

    public static final TimeUnit DEFAULT_TIME_UNIT = TimeUnit.SECONDS;

    /**
     * eventNotify
     * @param type the event type
     * @param roomId the room id
     * @param failed failed
     * @param parameter the parameter
     * @param listener the event listener
     */
    public void eventNotify(Integer type, String roomId, boolean failed, String parameter,
        EventNotifyListener listener){
        // The failed flag maps to status 0, and success maps to status 1. The event time is the
        // current clock time, in milliseconds, when this runs.
        EventNotifyRequest req = EventNotifyRequest.setBaseInfo(roomId, type, failed?0:1,parameter);
        // Cached channels are attached only when the cache is non-empty. Otherwise channelIds
        // stays null in the request.
        if(CollectionUtils.isNotEmpty(ChannelIdCache.getInstance().getChannels())){
            req.setChannelIds(ChannelIdCache.getInstance().getChannels());
        }
        // The listener is given the request before the post is sent, so its callbacks can read
        // what was sent.
        listener.setRequest(req);
        Task task = HttpsUtils.asyncHttpPost(req, EventNotifyResponse.class);
        // The same listener takes both the success and the failure callback, and both run on the
        // default thread pool, not the caller's thread.
        task.addOnSuccessListener(SdkThreadPool.DEFAULT_THREAD_POOL.defaultExecutor(), listener)
                .addOnFailureListener(SdkThreadPool.DEFAULT_THREAD_POOL.defaultExecutor(), listener);
    }

    /**
     * get Player list
     *
     * @param idList the id list
     * @param idType the id type
     * @return the GetPlayerListResponse
     */
    public HttpBaseResponse<GetPlayerListResponse> getPlayerList(List<String> idList,
                                                                 int idType){
        GetPlayerListRequest request = new GetPlayerListRequest();
        request.setIdType(idType);
        request.setIdList(idList);
        // The call blocks for up to the timeout. PlayerServiceHelper.getPlayerData turns a failure
        // into a null result.
        return HttpsUtils.getSyncResponse(request, GetPlayerListResponse.class, DEFAULT_TIMEOUT, DEFAULT_TIME_UNIT);
    }

    /**
     * Login
     *
     * @param params the engine create params
     * @return the HttpBaseResponse
     */
    public HttpBaseResponse<LoginResponse> login(EngineCreateParams params){
        LoginRequest req = new LoginRequest();
        // Every login field comes from params, so an access token must already be set on them.
        req.buildRequest(params);
        return HttpsUtils.getSyncResponse(req, LoginResponse.class, DEFAULT_TIMEOUT, DEFAULT_TIME_UNIT);
    }

    /**
     * logout
     *
     * @return the HttpBaseResponse
     */
    public Task<HttpBaseResponse<BaseResponse>> logout(){
        // Logout sends a base request carrying only this method name, and the caller is left to
        // watch the returned Task for the outcome.
        String method = "client.gmme.player.logout";
        BaseRequest req = new BaseRequest();
        req.setMethod(method);
        return HttpsUtils.asyncHttpPost(req, BaseResponse.class);
    }

    private MmeEdgeService() {
    }

    public static MmeEdgeService getInstance() {
        return MmeEdgeService.Singleton.INSTANCE;
    }

    /**
     * The holder class creates INSTANCE once, on first access, under the JVM's
     * class-initialisation rules.
     */
    public static class Singleton {
        public static final MmeEdgeService INSTANCE = new MmeEdgeService();
    }
}
