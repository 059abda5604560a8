package com.huawei.game.gmme.task.manger;

import com.huawei.game.common.constants.SdkThreadPool;
import com.huawei.hmf.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TaskExecuteManager {

    public static final Map<ITaskExcutor, Long> TASK_EXECUTORS_MAP = new ConcurrentHashMap<>();

    private static long ticks;

    public static void excute() {
        // Counts the timer's 1-second ticks (a wall clock second can be seen twice or skipped by a
        // fixed-rate timer), then runs every task whose period divides that time
        long curTimeStamp = (ticks++) * 1000;
        TASK_EXECUTORS_MAP.forEach((k, v) -> {
            // A period of 3000 fires when the stamp is a multiple of 3 s. A period of 1500 also
            // fires only every 3 s. A zero period throws ArithmeticException.
            if ((curTimeStamp % v) == 0) {
                Tasks.callInBackground(SdkThreadPool.DEFAULT_THREAD_POOL.defaultExecutor(), () -> {
                    k.run();
                    return null;
                });
            }
        });
    }

    public static void clearAllTask() {
        TASK_EXECUTORS_MAP.clear();
    }

    /**
     * Registering the same executor again replaces its period.
     */
    public static void registerTask(ITaskExcutor taskExecutor, Long period) {
        TASK_EXECUTORS_MAP.put(taskExecutor, period);
    }
}
