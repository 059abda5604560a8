/*
 * Wraps a dispatched task with its execution mode, priority and a dispatch sequence number, so a
 * priority queue can order blocks and a ThreadPoolExecutor can run them. Running a block runs its
 * task and logs any runtime failure.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * A task with its execution mode and priority. In the concurrent queue blocks leave by priority,
 * then in the order they were dispatched.
 */
public class DispatchBlock implements Runnable, Comparable<DispatchBlock> {
    private final ExecutionMode mode;

    private final Priority priority;

    private final DispatchTask block;

    /**
     * Stays 0 until setSequence is called, so unnumbered blocks of equal priority compare as
     * equal.
     */
    private int sequence;

    public DispatchBlock(ExecutionMode mode, Priority priority, DispatchTask block) {
        this.mode = mode;
        this.priority = priority;
        this.block = block;
    }

    public DispatchTask getBlock() {
        return block;
    }

    public ExecutionMode getMode() {
        return mode;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void executeOn(ThreadPoolExecutor executor) {
        executor.execute(this);
    }

    @Override
    public void run() {
        // A failing task is logged here and does not propagate out of run into the executor.
        try {
            block.run();
        } catch (RuntimeException e) {
            Log2.error("DispatchBlock", "task failed", e);
        }
    }

    @Override
    public int compareTo(DispatchBlock other) {
        if (priority != other.priority) {
            // The higher ordinal sorts first: this at ordinal 2 and other at ordinal 0 give 0 - 2
            // = -2, so this leaves the queue before other.
            return other.priority.ordinal() - priority.ordinal();
        }
        return Integer.compare(sequence, other.sequence);
    }
}
