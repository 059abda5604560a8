/*
 * Periodic check that compares the current time with the heartbeat start time kept in RefreshEvent
 * and logs a warning once the gap passes the interval. It only logs and changes no state.
 */
package com.huawei.game.gmme.task;

import com.huawei.game.common.constants.GmmeConstants;
import com.huawei.game.common.utils.LogUtil;
import com.huawei.game.gmme.model.RefreshEvent;
import com.huawei.game.gmme.task.manger.ITaskExcutor;

/**
 * Logs when no heartbeat has succeeded for longer than DEFAULT_HEART_LOG_PRINT_INTERVAL.
 */
public class TimeOutChecker implements ITaskExcutor {
    private static final String TAG = "TimeOutChecker";

    @Override
    public void run() {
        // The log text reports this gap in ms. For example, a start of 1000 and a current time of
        // 61000 give 60000.
        long idle = System.currentTimeMillis() - RefreshEvent.getInstance().getHeartStartTime();
        // The test is strictly greater, so an idle time exactly equal to the interval does not
        // log.
        if (idle > GmmeConstants.DEFAULT_HEART_LOG_PRINT_INTERVAL) {
            LogUtil.w(TAG, "no heartbeat succeeded for " + idle + " ms");
        }
    }
}
