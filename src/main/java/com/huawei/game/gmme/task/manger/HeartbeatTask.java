/*
 * Timer task that advances TaskExecuteManager's tick count and dispatches due tasks.
 */
package com.huawei.game.gmme.task.manger;

import java.util.TimerTask;

public class HeartbeatTask extends TimerTask {
    @Override
    public void run() {
        TaskExecuteManager.excute();
    }
}
