package com.huawei.game.gmme.task.manger;

/**
 * A task that TaskExecuteManager runs each time its period comes round.
 */
public interface ITaskExcutor {
    void run();
}
