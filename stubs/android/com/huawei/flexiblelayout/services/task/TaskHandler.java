/* Stand-in for FlexibleLayout's handle on a card's background task. */
package com.huawei.flexiblelayout.services.task;

public interface TaskHandler {
    boolean isCompleted();

    boolean isSuccessful();

    Exception getException();

    void repeat();
}
