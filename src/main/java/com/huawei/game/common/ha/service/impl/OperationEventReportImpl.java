/*
 * Reports failed or unclassified outcomes to the analytics service as operation-type events, and
 * drops any outcome whose code equals the success code. Only the code and a non-empty message go
 * into the event map. The analytics call runs on the HA thread pool, not on the caller's thread,
 * and one shared instance is exposed through getInstance().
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
 * The type Operation event report.
 */
public class OperationEventReportImpl implements EventReport {
    /**
     * Report.
     *
     * @param param the param
     */
    @Override
    public void report(EventReportParam param) {
        // A null code is not treated as success, so such an event is reported with no "code"
        // entry.
        if (param.getCode() != null && param.getCode() == GmmeErrCode.SUCCESS.getCode()) {
            return;
        }
        // A LinkedHashMap keeps "code" ahead of "msg" when both are present.
        Map<String, String> map = new LinkedHashMap<>();
        if (param.getCode() != null) {
            map.put("code", String.valueOf(param.getCode()));
        }
        if (!StringUtil.isEmpty(param.getMsg())) {
            map.put("msg", param.getMsg());
        }
        // The event type is turned into a string inside the task, so it is read from param when
        // the task runs.
        SdkThreadPool.HA_THREAD_POOL.defaultExecutor().execute(() -> HiAnalyticsService
                .getInstance()
                .getHiAnalyticsInstance()
                .onEvent(HAType.OPERATION_TYPE.getType(), String.valueOf(param.getEventType()), map));
    }

    private OperationEventReportImpl() {
    }

    public static OperationEventReportImpl getInstance() {
        return OperationEventReportImpl.Singleton.INSTANCE;
    }

    /**
     * This holder class creates INSTANCE once, on first use, under the JVM's class-initialisation
     * guarantee.
     */
    public static class Singleton {
        public static final OperationEventReportImpl INSTANCE = new OperationEventReportImpl();
    }
}
