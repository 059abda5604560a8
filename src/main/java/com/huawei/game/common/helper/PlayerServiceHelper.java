/*
 * Blocking helpers that wrap the edge-service and token requests, each waiting on a synchronous
 * HTTP call. getPlayerData returns the server's player list or null. syncLogin first obtains an
 * access token if the params lack one, then logs in. On success it writes the player ID, service
 * token, player-to-openId mapping and decoded service parameters into EngineContextCache, which
 * later code reads. Because of this, login must succeed before cached session data is valid.
 */
package com.huawei.game.common.helper;

import android.text.TextUtils;

import com.huawei.game.common.cache.EngineContextCache;
import com.huawei.game.common.https.response.AgcOauthResponse;
import com.huawei.game.common.https.response.GetPlayerListResponse;
import com.huawei.game.common.https.response.HttpBaseResponse;
import com.huawei.game.common.https.response.LoginResponse;
import com.huawei.game.common.https.service.AgcService;
import com.huawei.game.common.https.service.MmeEdgeService;
import com.huawei.game.common.utils.JsonDecodeUtils;
import com.huawei.game.common.utils.LogUtil;
import com.huawei.game.common.utils.RtnUtils;
import com.huawei.game.gmme.exception.GmmeErrCode;
import com.huawei.game.gmme.model.EngineCreateParams;
import com.huawei.game.gmme.model.Rtn;
import com.huawei.game.gmme.model.ServerPlayerInfo;
import com.huawei.game.gmme.model.ServiceParams;

import java.util.List;

/**
 * PlayerServiceHelper
 */
public class PlayerServiceHelper {
    public static final String TAG = "PlayerServiceHelper";

    /**
     * Get player data list.
     *
     * @param idList the id list
     * @param idType the id type
     * @return the list
     */
    public static List<ServerPlayerInfo> getPlayerData(List<String> idList, int idType){
        // This call blocks the current thread until the request completes or its timeout ends.
        HttpBaseResponse<GetPlayerListResponse> httpResp = MmeEdgeService.getInstance().getPlayerList(idList, idType);
        Rtn rtn = RtnUtils.getRtn(httpResp);
        if (!rtn.isSuccess()) {
            LogUtil.e(TAG, "call getPlayerList failed, by rtcCode: " + rtn.getCode()
                    + ", rtnMsg: " + rtn.getMsg());
            // On failure the method returns null, not an empty list, so callers must check for
            // null.
            return null;
        }
        return httpResp.getResponse().getPlayerList();
    }

    /**
     * engine login
     *
     * @param engineParam the engine create params
     * @return the Rtn
     */
    public static Rtn syncLogin(EngineCreateParams engineParam) {
        if (engineParam == null) {
            LogUtil.e(TAG, "create engine failed by EngineCreateParams is null");
            return new Rtn(GmmeErrCode.PARAM_INVALID.getCode(), "EngineCreateParams is null");
        }

        // A token is fetched only when none was supplied. It is written back into the caller's
        // engineParam, so that object is changed by this call.
        if (TextUtils.isEmpty(engineParam.getCpAccessToken())) {
            HttpBaseResponse<AgcOauthResponse> httpResp = AgcService.getInstance().getAccessToken(engineParam);
            Rtn rtn = RtnUtils.getRtn(httpResp);
            if (!rtn.isSuccess()) {
                LogUtil.e(TAG, "call agc request failed, by rtcCode: " + rtn.getCode()
                        + ", rtnMsg: " + rtn.getMsg());
                // A token failure stops here and hands back the token request's own code and
                // message, so no login is attempted.
                return rtn;
            }
            engineParam.setCpAccessToken(httpResp.getResponse().getAccessToken());
        }
        // The login request is built from engineParam only after any token has been filled in, so
        // this step must stay after the token block.
        HttpBaseResponse<LoginResponse> loginResp = MmeEdgeService.getInstance().login(engineParam);
        Rtn rtn = RtnUtils.getRtn(loginResp);
        if (!rtn.isSuccess()) {
            LogUtil.e(TAG, "call login request failed, by rtcCode: " + rtn.getCode()
                    + ", rtnMsg: " + rtn.getMsg());
            return rtn;
        }
        // The session cache is updated only after a successful login. A failed login leaves the
        // earlier values in place.
        EngineContextCache.getInstance().setPlayerId(loginResp.getResponse().getPlayerId());
        EngineContextCache.getInstance().setServiceToken(loginResp.getResponse().getServiceToken());
        EngineContextCache.getInstance()
                .putPlayerIdAndOpenIdMap(loginResp.getResponse().getPlayerId(), engineParam.getOpenId());
        // If the parameters cannot be decoded, serviceParams is null. The stored service params
        // and heartbeat period then keep their earlier values, yet the login still reports
        // success.
        ServiceParams serviceParams = JsonDecodeUtils.getObject(loginResp.getResponse().getParams(),
                ServiceParams.class);
        if (serviceParams!=null){
            EngineContextCache.getInstance().setServiceParams(serviceParams);
            EngineContextCache.getInstance().setHeartBeatPeriod(serviceParams.getHeartbeatPeriod());
        }
        return new Rtn(GmmeErrCode.SUCCESS.getCode(), GmmeErrCode.SUCCESS.toString());

    }

}
