/*
 * Runs HttpRequests off the caller's thread and reports the outcome through an hmf Task. submit
 * queues the work on a two-thread pool and returns the task at once. On the pool thread, doExecute
 * notifies request observers, executes the request through HttpClientFactory, completes the task
 * and then notifies response observers.
 */
package com.huawei.game.dev.gdp.android.sdk.http;

import androidx.annotation.NonNull;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * AsyncHttpExecutor
 */
public class AsyncHttpExecutor {
    /**
     * Static, so every instance shares these two threads; further requests wait in the pool's
     * queue.
     */
    private static final Executor executor = Executors.newFixedThreadPool(2);

    @NonNull
    public Task<HttpResponse> submit(@NonNull HttpRequest request) {
        TaskCompletionSource<HttpResponse> completionSource = new TaskCompletionSource<>();
        executor.execute(() -> runTask(request, completionSource));
        return completionSource.getTask();
    }

    private void doExecute(@NonNull HttpRequest request,
                           @NonNull TaskCompletionSource<HttpResponse> completionSource) {
        try {
            // A RuntimeException from a request observer happens before the request is sent, so
            // the task fails with it.
            HttpEventDispatcher.getInstance().notifyRequest(request);
            HttpResponse<?> response = HttpClientFactory.execute(request);
            completionSource.setResult(response);
            HttpEventDispatcher.getInstance().notifyResponse(request, response);
        } catch (HttpException e) {
            completionSource.setException(e);
        } catch (RuntimeException e) {
            // Once setResult has run, a RuntimeException can only come from a response observer;
            // the task already holds its result, so the exception is rethrown on the pool thread
            // instead of being set.
            if (completionSource.getTask().isComplete()) {
                throw e;
            }
            completionSource.setException(e);
        }
    }

    private void runTask(HttpRequest request, TaskCompletionSource completionSource) {
        doExecute(request, completionSource);
    }
}
