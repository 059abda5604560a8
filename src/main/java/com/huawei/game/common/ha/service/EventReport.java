package com.huawei.game.common.ha.service;

import com.huawei.game.common.ha.model.EventReportParam;

/**
 * Sends one analytics event on its channel.
 */
public interface EventReport {
    void report(EventReportParam param);
}
