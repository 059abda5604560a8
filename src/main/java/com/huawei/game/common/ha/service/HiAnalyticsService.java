/*
 * Wraps a HiAnalytics SDK instance that records operation and maintenance events and uploads them.
 * initHiAnalyticsInstance builds the instance from the engine context, and initCommonProp then
 * attaches the properties sent with both event types. onEvent passes each EventReportParam to the
 * reporter that EventReportFactory picks by its haType, and onReport flushes both types on the HA
 * thread pool. onEvent, onReport and initCommonProp each return early while the instance is null,
 * so their calls do nothing before initialisation succeeds.
 */
package com.huawei.game.common.ha.service;

import android.content.Context;

import com.huawei.game.common.cache.EngineContextCache;
import com.huawei.game.common.constants.SdkThreadPool;
import com.huawei.game.common.ha.model.EventReportParam;
import com.huawei.game.common.ha.model.HAType;
import com.huawei.game.common.ha.service.factory.EventReportFactory;
import com.huawei.game.common.utils.CollectionUtils;
import com.huawei.game.common.utils.LogUtil;
import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.util.HiAnalyticTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HiAnalyticsService {
    public static final String TAG = HiAnalyticsService.class.getSimpleName();

    /**
     * This field stays null until initHiAnalyticsInstance succeeds.
     */
    public HiAnalyticsInstance hiAnalyticsInstance;

    /**
     * @return hiAnalytics instantiate object
     */
    public HiAnalyticsInstance getHiAnalyticsInstance() {
        return hiAnalyticsInstance;
    }

    /**
     * Picks the reporter for an event from its haType.
     */
    public EventReportFactory factory = new EventReportFactory();

    /**
     * Holder class: INSTANCE is created by JVM class initialisation the first time getInstance
     * reads it.
     */
    public static class Singleton {
        public static final HiAnalyticsService INSTANCE = new HiAnalyticsService();
    }

    private HiAnalyticsService() {
    }

    public static HiAnalyticsService getInstance() {
        return Singleton.INSTANCE;
    }

    public void initCommonProp() {
        if (hiAnalyticsInstance == null) {
            return;
        }
        Map<String, String> commProp = new HashMap<>();
        // playerId is sent only when it is known, and the other properties are always added.
        if (EngineContextCache.getInstance().getPlayerId() != null) {
            commProp.put("playerId", EngineContextCache.getInstance().getPlayerId());
        }
        commProp.put("cpAppId", EngineContextCache.getInstance().getEngineCreateParams().getAgcAppId());
        commProp.put("sdkType", "android");
        commProp.put("sdkVersionCode", EngineContextCache.getInstance().getVersion());
        commProp.put("platform", "1");
        // Set the common property for the operation type
        hiAnalyticsInstance.setCommonProp(HAType.OPERATION_TYPE.getType(), commProp);
        // Set the common property for the maintainable type
        hiAnalyticsInstance.setCommonProp(HAType.OM_TYPE.getType(), commProp);
    }

    /**
     * Initializing Reported Object Eevents
     */
    public void initHiAnalyticsInstance() {
        // Create params must already be set in EngineContextCache, because they are read before
        // the context check.
        Context context = EngineContextCache.getInstance().getEngineCreateParams().getContext();
        if (context != null) {
            // Enable HiAnalytics SDK logging
            HiAnalyticTools.enableLog(context);
            HiAnalyticsInstance hiAnalyticsInstanceTemp = new HiAnalyticsInstance.Builder(context)
                .setOperConf(new HiAnalyticsConfig.Builder().setCollectURL("https://collector.example:443").build())
                .setMaintConf(new HiAnalyticsConfig.Builder().setCollectURL("https://collector.example:443").build())
                .refresh("mmesdk");
            // The field is assigned before the null check, so a failed build leaves it null and
            // later calls skip reporting.
            hiAnalyticsInstance = hiAnalyticsInstanceTemp;
            if (hiAnalyticsInstance == null) {
                LogUtil.e(TAG, "HiAnalytic init failed, hiAnalyticsInstance is null");
                return;
            }
            // The app id and common properties are set only on an instance that was built
            // successfully.
            hiAnalyticsInstance.setAppid("<HA_APP_ID>");
            initCommonProp();
        } else {
            LogUtil.e(TAG, "HiAnalytic init failed, context or collectUrl is null");
        }
    }

    /**
     * Report maintainable and operational event data according to event reporting parameter object
     *
     * @param eventReportParamList events to report
     * @see EventReportParam
     */
    public void onEvent(List<EventReportParam> eventReportParamList) {
        if (hiAnalyticsInstance == null) {
            LogUtil.e(TAG, "HiAnalytic report failed by init error");
            return;
        }
        if (CollectionUtils.isEmpty(eventReportParamList)) {
            return;
        }
        for (EventReportParam eventReportParam : eventReportParamList) {
            // Events are dispatched one by one in list order.
            factory.getInstance(eventReportParam.getHaType()).report(eventReportParam);
        }
    }

    /**
     * Report operational and maintenance data
     */
    public void onReport() {
        if (hiAnalyticsInstance == null) {
            return;
        }
        // The upload runs on the HA pool's executor so the caller is not blocked, and reportHaData
        // reads the field later on that thread.
        SdkThreadPool.HA_THREAD_POOL.defaultExecutor().execute(this::reportHaData);
    }

    /**
     * Operation events are flushed before maintenance events.
     */
    private void reportHaData() {
        hiAnalyticsInstance.onReport(HAType.OPERATION_TYPE.getType());
        hiAnalyticsInstance.onReport(HAType.OM_TYPE.getType());
    }

}
