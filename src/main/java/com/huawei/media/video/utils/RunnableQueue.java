/*
 * A single worker thread runs queued Runnable tasks one at a time, in the order they were queued.
 * Callers start it with startThread and feed it with runOnThread. stopThread queues a task that
 * clears isStarted, so the loop exits after every task queued before the stop task. The optional
 * Callback is called on the worker thread before the first task runs and after the loop ends.
 */
package com.huawei.media.video.utils;

import java.util.concurrent.LinkedBlockingDeque;

public class RunnableQueue extends Thread {
    private static final String TAG = "hme_engine_java";

    private Callback callback;
    private final LinkedBlockingDeque<Runnable> runnableQueue = new LinkedBlockingDeque<>();

    private volatile boolean isStarted = false;
    private volatile boolean isStopping = false;

    public interface Callback {
        void onRunnableQueueStart();

        void onRunnableQueueStop();
    }

    public RunnableQueue() {
        this(null);
    }

    public RunnableQueue(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.setName(TAG);

        if (callback != null) {
            callback.onRunnableQueueStart();
        }

        // isStarted is set here rather than in startThread, so isRunning turns true only after
        // onRunnableQueueStart returns. A stop task queued before run began is still taken
        // afterwards and ends the loop.
        isStarted = true;

        while (isStarted) {
            // An interrupt while blocked in take is swallowed and the loop waits again; only the
            // stop task ends it.
            try {
                // take 没有任务时将阻塞
                final Runnable runnable = runnableQueue.take();
                runnable.run(); // run()方法执行在当前自己的线程
            } catch (InterruptedException exception) {
            }
        }

        if (callback != null) {
            callback.onRunnableQueueStop();
        }
    }

    /**
     * 将runnable投入到这个thread的任务队列中.
     */
    public void runOnThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        if (runnableQueue == null) {
            return;
        }

        synchronized (runnableQueue) {
            runnableQueue.offer(runnable);
        }
    }

    public void runOnThread(Runnable runnable, boolean isStop) {
        if (runnable == null) {
            return;
        }

        if (runnableQueue == null) {
            return;
        }

        synchronized (runnableQueue) {
            // When isStop is true, pending tasks that have not started are discarded, so the new
            // task runs next.
            if (isStop) {
                runnableQueue.clear();
            }
            runnableQueue.offer(runnable);
        }

    }

    public final void startThread() {
        isStopping = false;
        start();
    }

    /**
     * isStopping flips at once, while isRunning stays true until the worker reaches the stop task
     * behind any pending work.
     */
    public final void stopThread() {
        isStopping = true;
        runOnThread(new Runnable() {
            @Override
            public void run() {
                isStarted = false;
            }
        });
    }

    public final boolean isRunning() {
        return isStarted;
    }

    public final boolean isStopping() {
        return isStopping;
    }

    /**
     * Waits up to time milliseconds for the worker to end, where 0 means no limit as in
     * Thread.join; an interrupt ends the wait early and is ignored.
     */
    public final void waiting(long time) {
        try {
            join(time);
        } catch (InterruptedException exception) {
        }
    }
}
