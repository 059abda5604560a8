/*
 * Holds process-wide engine session state in one shared instance reached through getInstance: the
 * creation and service parameters, the service token, the heartbeat period and the current player
 * id. It also caches playerId/openId pairs in two maps. getOpenId and getPlayerId(String) check
 * their own map first and, on a miss, fetch the pair from PlayerServiceHelper and store it.
 * putPlayerIdAndOpenIdMap fills both directions directly. After clear, the getters fall back to
 * defaults such as an empty ServiceParams and a 10-second heartbeat.
 */
package com.huawei.game.common.cache;

import android.text.TextUtils;

import com.huawei.game.common.helper.PlayerServiceHelper;
import com.huawei.game.common.utils.CollectionUtils;
import com.huawei.game.gmme.model.EngineCreateParams;
import com.huawei.game.gmme.model.ServerPlayerInfo;
import com.huawei.game.gmme.model.ServiceParams;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 引擎上下文缓存
 */
public class EngineContextCache {
    public static final String VERSION = "1.10.2.300";
    public EngineCreateParams engineCreateParams;
    public ServiceParams serviceParams;
    public String serviceToken;
    public Long heartBeatPeriod;
    public String playerId;

    public Map<String, String> openIdPlayerIdMap = new HashMap<String, String>();
    public Map<String, String> playerIdOpenIdMap = new HashMap<String, String>();

    public void clear() {
        // Null, so that after clear() getHeartBeatPeriod() returns the 10-second default; a period
        // of 0 would stop the heartbeat timer.
        heartBeatPeriod = null;
        serviceToken = null;
        playerId = null;
        serviceParams = null;
        engineCreateParams = null;

        openIdPlayerIdMap.clear();
        playerIdOpenIdMap.clear();
    }

    /**
     * 心跳周期（毫秒），未设置时默认10秒
     */
    public long getHeartBeatPeriod() {
        if (null == heartBeatPeriod) {
            return 10000L;
        }
        // Stored in seconds and scaled to milliseconds, so a period of 30 gives 30000.
        return heartBeatPeriod * 1000L;
    }

    /**
     * Holder class: the JVM builds INSTANCE once, thread-safely, when Singleton is first
     * initialized, which is normally on the first getInstance call.
     */
    public static class Singleton {
        public static final EngineContextCache INSTANCE = new EngineContextCache();
    }

    public static EngineContextCache getInstance() {
        return Singleton.INSTANCE;
    }

    public EngineCreateParams getEngineCreateParams() {
        return engineCreateParams;
    }

    public ServiceParams getServiceParams() {
        if(null != serviceParams)
        {
            return serviceParams;
        }
        else {
            // A new object on every call that is never stored, so changes made to it are not kept
            // in the cache.
            return new ServiceParams();
        }
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public String getVersion() {
        return VERSION;
    }

    public void setEngineCreateParams(EngineCreateParams engineCreateParams) {
        this.engineCreateParams = engineCreateParams;
    }

    public void setHeartBeatPeriod(Long heartBeatPeriod) {
        this.heartBeatPeriod = heartBeatPeriod;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setServiceParams(ServiceParams serviceParams) {
        this.serviceParams = serviceParams;
    }

    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getOpenId(String playerId) {
        if (TextUtils.isEmpty(playerId)) {
            return "";
        }

        if (playerIdOpenIdMap.containsKey(playerId)) {
            return playerIdOpenIdMap.get(playerId);
        }

        // On a miss, queries this single id. An empty result returns "" and caches nothing, so the
        // same lookup is repeated on the next call.
        List<ServerPlayerInfo> dataList = PlayerServiceHelper.getPlayerData(Collections.singletonList(playerId), 1);
        if (CollectionUtils.isEmpty(dataList)) {
            return "";
        }

        // Keyed by the returned record's playerId rather than by the argument, so a later cache
        // hit depends on the two matching.
        playerIdOpenIdMap.put(dataList.get(0).getPlayerId(), dataList.get(0).getOpenId());
        return dataList.get(0).getOpenId();
    }

    public String getPlayerId(String openId) {
        if (TextUtils.isEmpty(openId)) {
            return "";
        }

        if (openIdPlayerIdMap.containsKey(openId)) {
            return openIdPlayerIdMap.get(openId);
        }

        List<ServerPlayerInfo> dataList = PlayerServiceHelper.getPlayerData(Collections.singletonList(openId), 2);
        if (CollectionUtils.isEmpty(dataList)) {
            return "";
        }

        ServerPlayerInfo temp = dataList.get(0);
        openIdPlayerIdMap.put(temp.getOpenId(), temp.getPlayerId());
        return temp.getPlayerId();
    }

    /**
     * Writes both directions, whereas each lookup above caches only one.
     */
    public void putPlayerIdAndOpenIdMap(String playerId, String openId) {
        playerIdOpenIdMap.put(playerId, openId);
        openIdPlayerIdMap.put(openId, playerId);
    }
}
