/*
 * Reports failed or unclassified outcomes to the analytics service as OM-type events, and skips
 * any outcome whose code equals the success code. report() copies the code and each non-empty text
 * field of the parameter into an ordered map. It then hands the analytics call to the HA thread
 * pool, so the caller never waits on the send. A single shared instance is reached through
 * getInstance().
 */
package com.huawei.game.common.ha.service.impl;

import com.huawei.game.common.constants.SdkThreadPool;
import com.huawei.game.common.ha.model.EventReportParam;
import com.huawei.game.common.ha.model.HAType;
import com.huawei.game.common.ha.service.EventReport;
import com.huawei.game.common.ha.service.HiAnalyticsService;
import com.huawei.game.common.utils.StringUtil;
import com.huawei.game.gmme.exception.GmmeErrCode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The type Om event report.
 */
public class OmEventReportImpl implements EventReport {
    /**
     * Report.
     *
     * @param param the param
     */
    @Override
    public void report(EventReportParam param) {
        // A null code does not count as success, so an event with no code is still reported, just
        // without a "code" entry.
        if (param.getCode() != null && param.getCode() == GmmeErrCode.SUCCESS.getCode()) {
            return;
        }
        // Insertion order is kept, so the keys always arrive as code, msg, roomId, channelId,
        // method for whichever are present. For example, code 5 with an empty msg gives {code=5}.
        Map<String, String> map = new LinkedHashMap<>();
        if (param.getCode() != null) {
            map.put("code", String.valueOf(param.getCode()));
        }
        if (!StringUtil.isEmpty(param.getMsg())) {
            map.put("msg", param.getMsg());
        }
        if (!StringUtil.isEmpty(param.getRoomId())) {
            map.put("roomId", param.getRoomId());
        }
        if (!StringUtil.isEmpty(param.getChannelId())) {
            map.put("channelId", param.getChannelId());
        }
        if (!StringUtil.isEmpty(param.getMethod())) {
            map.put("method", param.getMethod());
        }
        // The map is built on the calling thread, and the task only reads it afterwards.
        SdkThreadPool.HA_THREAD_POOL.defaultExecutor().execute(() -> HiAnalyticsService
                .getInstance()
                .getHiAnalyticsInstance()
                .onEvent(HAType.OM_TYPE.getType(), String.valueOf(param.getEventType()), map));
    }

    private OmEventReportImpl() {
    }

    public static OmEventReportImpl getInstance() {
        return OmEventReportImpl.Singleton.INSTANCE;
    }

    /**
     * INSTANCE is built when this holder class is first initialised, which the JVM does once and
     * without races.
     */
    public static class Singleton {
        public static final OmEventReportImpl INSTANCE = new OmEventReportImpl();
    }
}
