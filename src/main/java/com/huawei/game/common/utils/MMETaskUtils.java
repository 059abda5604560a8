package com.huawei.game.common.utils;

import com.huawei.game.common.constants.SdkThreadPool;
import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class MMETaskUtils {
    /**
     * wait for task result
     *
     * @param task to wait for
     * @param timeout wait time
     * @param timeUnit time unit
     * @param <TResult> return data type
     * @return wait result
     * @throws Exception TimeoutException
     */
    public static <TResult> TResult await(Task<TResult> task, long timeout, TimeUnit timeUnit) throws Exception {
        // An already finished task skips the latch, so there is no wait and no timeout.
        if (!task.isComplete()) {
            SyncListener<TResult> syncListener = new SyncListener<>();

            // The listeners run on the HTTPS pool executor. The calling thread only blocks on the
            // latch, so this must not be called from that pool's only free thread.
            task.addOnSuccessListener(SdkThreadPool.HTTPS_THREAD_POOL.defaultExecutor(), syncListener)
                .addOnFailureListener(SdkThreadPool.HTTPS_THREAD_POOL.defaultExecutor(), syncListener)
                .addOnCanceledListener(SdkThreadPool.HTTPS_THREAD_POOL.defaultExecutor(), syncListener);
            // This is false when the timeout elapses before a success, failure or cancel callback
            // counts the latch down.
            boolean success = syncListener.await(timeout, timeUnit);
            if (!success) {
                throw new TimeoutException("Timed out waiting for Task");
            }
        }

        if (task.isCanceled()) {
            throw new CancellationException("Task is already canceled");
        }

        return getResult(task);
    }

    /**
     * get result from future task
     *
     * @param task to get result
     * @param <TResult> return data type
     * @return task result
     * @throws Exception execution exception
     */
    public static <TResult> TResult getResult(Task<TResult> task) throws Exception {
        // A failed task rethrows its stored exception instead of returning a result.
        if (task.getException() != null) {
            throw task.getException();
        }

        return task.getResult();
    }

    /**
     * The latch count is 1, so the first callback of any kind releases every waiter. Later
     * callbacks have no effect.
     */
    public static class SyncListener<TResult> implements OnSuccessListener<TResult>, OnFailureListener, OnCanceledListener {
        public final CountDownLatch countDownLatch = new CountDownLatch(1);

        public void await() throws InterruptedException {
            this.countDownLatch.await();
        }

        public boolean await(long timeout, TimeUnit unit) throws InterruptedException {
            return this.countDownLatch.await(timeout, unit);
        }

        @Override
        public final void onSuccess(TResult result) {
            countDownLatch.countDown();
        }

        @Override
        public final void onFailure(Exception e) {
            countDownLatch.countDown();
        }

        @Override
        public void onCanceled() {
            countDownLatch.countDown();
        }
    }
}
