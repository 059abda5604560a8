/*
 * Maps an HAType number to the shared reporter of its channel. OM_TYPE's value selects the OM
 * reporter, and every other number, unknown ones included, selects the operation reporter.
 */
package com.huawei.game.common.ha.service.factory;

import com.huawei.game.common.ha.model.HAType;
import com.huawei.game.common.ha.service.EventReport;
import com.huawei.game.common.ha.service.impl.OmEventReportImpl;
import com.huawei.game.common.ha.service.impl.OperationEventReportImpl;

/**
 * Picks the reporter of an analytics channel.
 */
public class EventReportFactory {
    public EventReport getInstance(int haType) {
        if (haType == HAType.OM_TYPE.getType()) {
            return OmEventReportImpl.getInstance();
        }
        return OperationEventReportImpl.getInstance();
    }
}
