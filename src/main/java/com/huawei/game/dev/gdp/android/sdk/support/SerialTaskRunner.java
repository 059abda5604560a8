/*
 * Runs AsyncTask subclasses one after another on one background thread. The executor is static, so
 * every runner instance shares that thread. Subclasses do their work in runInBackground. They may
 * override onFinished, which runs after normal completion on the main thread. A cancelled task
 * skips onFinished.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 串行执行异步执行器
 */
public class SerialTaskRunner {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void execute(SerialTaskRunner.BackgroundTask backgroundTask) {
        if (backgroundTask == null) {
            return;
        }

        // AsyncTask throws IllegalStateException if this task object was already executed.
        backgroundTask.executeOnExecutor(executor);
    }

    public void cancel(SerialTaskRunner.BackgroundTask backgroundTask) {
        if (backgroundTask == null) {
            return;
        }

        // Passing true interrupts the worker thread if the task is already running.
        backgroundTask.cancel(true);
    }

    public abstract static class BackgroundTask extends AsyncTask<Void, Void, Void> {
        protected abstract void runInBackground();

        protected void onFinished() {
        }

        /**
         * Declared final, so subclasses supply work only through runInBackground.
         */
        protected final Void doInBackground(Void... params) {
            runInBackground();
            return null;
        }

        protected void onCancelled() {
        }

        @TargetApi(11)
        protected final void onCancelled(Void result) {
            super.onCancelled(result);
        }

        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);
            onFinished();
        }
    }
}
