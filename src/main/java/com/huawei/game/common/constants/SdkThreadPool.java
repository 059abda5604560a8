package com.huawei.game.common.constants;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool
 */
public interface SdkThreadPool {

    /**
     * Default thread pool
     */
    SdkThreadPool DEFAULT_THREAD_POOL = new SdkThreadPool() {
        // The pool sizes are compile-time constants, so using them here before their declaration
        // below is fine. With an unbounded queue the pool never grows past its core size, so extra
        // tasks wait in the queue instead of starting new threads. Core equals max anyway, and
        // core threads do not time out by default, so KEEP_ALIVE_TIME has no effect. Threads are
        // created only as tasks arrive, and all of them get the same name.
        public Executor executor = new ThreadPoolExecutor(DEFAULT_CORE_POOL_SIZE, DEFAULT_IMUM_POOL_SIZE,
            KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
            runnable -> new Thread(runnable, "GMME-Default-Thread"));

        @Override
        public Executor defaultExecutor() {
            return executor;
        }
    };

    /**
     * A regular thread pool operating on the join room interface
     */
    SdkThreadPool OPERATE_THREAD_POOL = new SdkThreadPool() {
        // One thread and an unbounded queue: operations run one at a time in submission order, so
        // a slow task delays every later one.
        public Executor executor = new ThreadPoolExecutor(1, 1,
            KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
            runnable -> new Thread(runnable, "GMME-Operate-Thread"));

        @Override
        public Executor defaultExecutor() {
            return executor;
        }
    };

    /**
     * Used to send HTTP(S) request thread pools
     */
    SdkThreadPool HTTPS_THREAD_POOL = new SdkThreadPool() {
        public Executor executor = new ThreadPoolExecutor(HTTP_CORE_POOL_SIZE, HTTP_MAX_IMUM_POOL_SIZE,
            KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
            runnable -> new Thread(runnable, "GMME-Https-Thread"));

        @Override
        public Executor defaultExecutor() {
            return executor;
        }
    };

    /**
     * Used for thread pools that perform callback
     */
    SdkThreadPool CALL_BACK_THREAD_POOL = new SdkThreadPool() {
        // With a single thread, callbacks run in the order they were submitted and never run at
        // the same time.
        public Executor executor = new ThreadPoolExecutor(1, 1,
            KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
            runnable -> new Thread(runnable, "GMME-CallBack-Thread"));

        @Override
        public Executor defaultExecutor() {
            return executor;
        }
    };

    /**
     * HA SDK thread pool
     */
    SdkThreadPool HA_THREAD_POOL = new SdkThreadPool() {
        public Executor executor = new ThreadPoolExecutor(1, 1,
            KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
            runnable -> new Thread(runnable, "GMME-HASDK-Thread"));

        @Override
        public Executor defaultExecutor() {
            return executor;
        }
    };

    /**
     * defaultExecutor
     * @return defaultExecutor
     */
    Executor defaultExecutor();

    /**
     * Default number of core threads in the thread pool
     */
    int DEFAULT_CORE_POOL_SIZE = 5;

    /**
     * Default maximum number of threads in the thread pool
     */
    int DEFAULT_IMUM_POOL_SIZE = 5;

    /**
     * Default number of core threads in HTTPS thread pool
     */
    int HTTP_CORE_POOL_SIZE = 5;

    /**
     * Default maximum number of threads in HTTPS thread pool
     */
    int HTTP_MAX_IMUM_POOL_SIZE = 5;

    /**
     * The maximum idle time of non core threads of this thread pool, in seconds
     */
    long KEEP_ALIVE_TIME = 300L;
}
