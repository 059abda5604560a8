/*
 * Connects the game to the IM service and reports results through the game's event handler. init
 * stores the handler, fetches a JWT from MmeEdgeService, then builds an ImClient with that token
 * and connects it, reporting either failure through onCreate. Joining and leaving channels are
 * asynchronous requests whose listeners update the shared ChannelIdCache and call onJoinChannel or
 * onLeaveChannel. getChannelInfo instead uses its response directly. The notify methods call
 * eventHandler, which only init sets, so join and leave assume init has already run.
 */
package com.huawei.game.gmme.im;

import android.text.TextUtils;

import com.huawei.game.common.cache.ChannelIdCache;
import com.huawei.game.common.ha.model.EventReportParam;
import com.huawei.game.common.ha.model.HAOmEventType;
import com.huawei.game.common.ha.service.HiAnalyticsService;
import com.huawei.game.common.https.response.HttpBaseResponse;
import com.huawei.game.common.utils.LogUtil;
import com.huawei.game.common.utils.RtnUtils;
import com.huawei.game.gmme.GameMediaEngine;
import com.huawei.game.gmme.exception.GmmeErrCode;
import com.huawei.game.gmme.handler.IGameMMEEventHandler;
import com.huawei.game.gmme.im.core.client.ImClient;
import com.huawei.game.gmme.im.internal.https.response.ChannelDetailResponse;
import com.huawei.game.gmme.im.internal.https.response.ChannelJoinResponse;
import com.huawei.game.gmme.im.internal.https.response.GetJwtResponse;
import com.huawei.game.gmme.im.internal.https.service.MmeEdgeService;
import com.huawei.game.gmme.internal.api.GameIMEngine;
import com.huawei.game.gmme.model.ChannelInfo;
import com.huawei.game.gmme.model.EngineCreateParams;
import com.huawei.game.gmme.model.Rtn;

import java.util.Arrays;

/**
 * IM engine of Game MME: manages the IM SDK lifecycle and channel operations
 */
public class GameIMEngineImpl extends GameIMEngine {
    private static final String TAG = "GameIMEngineImpl";

    /**
     * Created in the static block and registered with GameMediaEngine, and init sets its handler
     * on this shared object rather than on whichever receiver init is called on.
     */
    private static GameIMEngineImpl instance;

    /**
     * Null until init runs, and afterwards read by the asynchronous join and leave listeners.
     */
    private IGameMMEEventHandler eventHandler = null;

    /**
     * Assigned in init before connecting and cleared by destroy, so it stays non-null even after a
     * failed connect.
     */
    private ImClient imKitWrapper;

    static {
        // Loading this class is enough to create the engine and hand it to GameMediaEngine.
        instance = new GameIMEngineImpl();
        GameMediaEngine.initImEngine(instance);
    }

    @Override
    public void destroy() {
        // A second call, or a call before init, does nothing because the client is already null.
        if (imKitWrapper != null) {
            LogUtil.i(TAG, "destroy engine IM engine start");
            imKitWrapper.logoffAsync();
            // Cached group-to-channel mappings are dropped together with the client, while
            // eventHandler is left in place.
            ChannelIdCache.getInstance().clear();
            imKitWrapper = null;
            LogUtil.i(TAG, "destroy engine IM engine success");
        }
    }

    @Override
    public ChannelInfo getChannelInfo(String channelId) {
        // On every failure path the caller gets this empty object rather than null.
        ChannelInfo channelInfo = new ChannelInfo();

        if (TextUtils.isEmpty(channelId)) {
            LogUtil.w(TAG, "channelId is empty");
            return channelInfo;
        }

        HttpBaseResponse<ChannelDetailResponse> response = MmeEdgeService.getInstance().getChannelInfo(channelId);
        Rtn rtn = RtnUtils.getRtn(response);
        if (!rtn.isSuccess()) {
            LogUtil.e(TAG, "call getChannelDetail failed, channel: " + channelId + ", by rtcCode: " + rtn.getCode()
                    + ", rtnMsg: " + rtn.getMsg());
            // The failure is sent to analytics as a one-element list tagged GET_CHANNEL_INFO.
            HiAnalyticsService.getInstance().onEvent(Arrays.asList(new EventReportParam().buildOmImParam(
                    rtn.getCode(), rtn.getMsg(), channelId, HAOmEventType.GET_CHANNEL_INFO)));
            return channelInfo;
        } else {
            channelInfo.setChannelId(channelId);
            // Owner, type and player count are copied from the channel detail only when the
            // response succeeded.
            channelInfo.setOwnerId(response.getResponse().getChannelDetail().getOwnerId());
            channelInfo.setChannelType(response.getResponse().getChannelDetail().getChannelType());
            channelInfo.setPlayerCount(response.getResponse().getChannelDetail().getPlayerCount());
            return channelInfo;
        }
    }

    @Override
    public boolean init(EngineCreateParams engineCreateParams, IGameMMEEventHandler eventHandler) {
        LogUtil.i(TAG, "create engine IM engine init start");
        // The handler is stored before any request, so the listeners can use it later.
        instance.setEventHandler(eventHandler);
        // Request the JWT used to initialize the IM SDK
        HttpBaseResponse<GetJwtResponse> response = MmeEdgeService.getInstance().getJwt(0);
        Rtn getJwtRtn = RtnUtils.getRtn(response);
        if (!getJwtRtn.isSuccess()) {
            LogUtil.e(TAG, "call getJwt request failed, by rtcCode: " + getJwtRtn.getCode() + ", rtnMsg: "
                    + getJwtRtn.getMsg());
            // The server's code and message are passed through unchanged, and no client is built.
            eventHandler.onCreate(getJwtRtn.getCode(), getJwtRtn.getMsg());
            return false;
        }

        // Initialize the IM SDK, return false on failure
        imKitWrapper = new ImClient();
        // The token must be set before connect, which uses it to log in.
        imKitWrapper.setAccessToken(response.getResponse().getJwtInfo().getJwt());
        if (!imKitWrapper.connect(engineCreateParams.getContext(), eventHandler)) {
            String errMsg = "create engine failed by IM engine init failed by IMKit init exception";
            LogUtil.e(TAG, errMsg);
            // A connect failure is reported as IM_INNER_ERR, that is 7002.
            eventHandler.onCreate(GmmeErrCode.IM_INNER_ERR.getCode(), errMsg);
            return false;
        }
        LogUtil.i(TAG, "create engine IM engine init success");
        return true;
    }

    @Override
    public void joinGroupChannel(String channelId) {
        // The listeners capture channelId so results can be reported for the right channel.
        MmeEdgeService.getInstance().joinTempChannel(channelId)
                .addOnSuccessListener(x -> notifyJoinResult(channelId, x))
                .addOnFailureListener(x -> notifyJoinError(channelId, x));
    }

    @Override
    public void leaveChannel(String channelId) {
        MmeEdgeService.getInstance().leaveChannel(channelId)
                .addOnSuccessListener(x -> notifyLeaveResult(channelId, x))
                .addOnFailureListener(x -> notifyLeaveError(channelId, x));
    }

    @Override
    public void sendTextMsg(String channelId, int messageType, String content) {
        // Messages are silently dropped when init has not run or destroy has cleared the client.
        if (imKitWrapper != null) {
            imKitWrapper.sendMessage(channelId, messageType, content);
        }
    }

    /**
     * Takes a raw response and casts its body to ChannelJoinResponse only on success.
     */
    private void notifyJoinResult(String channelId, HttpBaseResponse response) {
        Rtn rtn = RtnUtils.getRtn(response);
        if (!rtn.isSuccess()) {
            LogUtil.e(TAG,
                    "call join failed, channel: " + channelId + ", by rtcCode: " + rtn.getCode() + ", rtnMsg: "
                            + rtn.getMsg());
            eventHandler.onJoinChannel(channelId, rtn.getCode(), rtn.getMsg());
        } else {
            // Records the IM group id with its channel id and type, and leaving removes the entry
            // again by channel id.
            ChannelIdCache.getInstance().addChannelId(
                    ((ChannelJoinResponse) response.getResponse()).getChannelJoinInfo().getImGroupId(),
                    channelId,
                    ((ChannelJoinResponse) response.getResponse()).getChannelJoinInfo().getChannelType());
            // The message passed here is the constant's name, "SUCCESS", taken from toString().
            eventHandler.onJoinChannel(channelId, GmmeErrCode.SUCCESS.getCode(), GmmeErrCode.SUCCESS.toString());
        }
    }

    private void notifyJoinError(String channelId, Exception odd) {
        LogUtil.e(TAG, "call join channel " + channelId + ", exception: " + odd.getMessage());
        // Any exception is reported as INNER_ERR (-1), and its message only reaches the log.
        eventHandler.onJoinChannel(channelId, GmmeErrCode.INNER_ERR.getCode(), GmmeErrCode.INNER_ERR.toString());
    }

    private void notifyLeaveResult(String channelId, HttpBaseResponse response) {
        Rtn rtn = RtnUtils.getRtn(response);
        if (!rtn.isSuccess()) {
            LogUtil.e(TAG,
                    "call leave failed, channel: " + channelId + ", by rtcCode: " + rtn.getCode() + ", rtnMsg: "
                            + rtn.getMsg());
            eventHandler.onLeaveChannel(channelId, rtn.getCode(), rtn.getMsg());
        } else {
            // The mapping is removed only when the server confirms, so a failed leave keeps it
            // cached.
            ChannelIdCache.getInstance().removeChannelId(channelId);
            eventHandler.onLeaveChannel(channelId, GmmeErrCode.SUCCESS.getCode(), GmmeErrCode.SUCCESS.toString());
        }
    }

    private void notifyLeaveError(String channelId, Exception odd) {
        LogUtil.e(TAG, "call leave channel " + channelId + ", exception: " + odd.getMessage());
        eventHandler.onLeaveChannel(channelId, GmmeErrCode.INNER_ERR.getCode(), GmmeErrCode.INNER_ERR.toString());
    }

    /**
     * Called only from init.
     */
    private void setEventHandler(IGameMMEEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }
}
