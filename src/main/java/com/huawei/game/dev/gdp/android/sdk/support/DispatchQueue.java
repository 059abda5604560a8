/*
 * Sends tasks to one of two pools owned by each instance. Serial blocks run one at a time, in
 * order, on a single-thread pool. All other blocks get a rising sequence number and go to an
 * eight-thread pool backed by a PriorityBlockingQueue.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 异步队列
 */
public final class DispatchQueue {
    private ThreadPoolExecutor serialExecutor = null;
    private ThreadPoolExecutor concurrentExecutor = null;
    private AtomicInteger sequence;

    /**
     * Wraps the task with NORMAL priority.
     */
    public void post(ExecutionMode mode, DispatchTask task) {
        DispatchBlock dispatchBlock = new DispatchBlock(mode, Priority.NORMAL, task);
        dispatch(dispatchBlock);
    }

    public void dispatch(DispatchBlock dispatchBlock) {
        // A block without a task is logged and dropped, not run.
        if (dispatchBlock.getBlock() == null) {
            Log2.info("DispatchQueue", "async item error:dispatchBlock is null");
            return;
        }

        ThreadPoolExecutor executor;
        if (dispatchBlock.getMode() == ExecutionMode.SERIAL) {
            executor = serialExecutor;
        } else {
            // Only concurrent blocks are numbered; the first gets 1.
            dispatchBlock.setSequence(sequence.incrementAndGet());
            executor = concurrentExecutor;
        }

        dispatchBlock.executeOn(executor);
    }

    public DispatchQueue(String tag) {
        // Core size 0, maximum 1 and an unbounded queue mean one worker at most, so later tasks
        // wait in FIFO order; the idle worker exits after 10 seconds.
        serialExecutor = new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue(),
                new NamedThreadFactory("Serial" + tag));
        concurrentExecutor = new ThreadPoolExecutor(8, 8, 10, TimeUnit.SECONDS, new PriorityBlockingQueue(),
                new NamedThreadFactory("Concurrent" + tag));
        // Lets all eight threads exit after 10 idle seconds.
        concurrentExecutor.allowCoreThreadTimeOut(true);
        sequence = new AtomicInteger();
    }
}
