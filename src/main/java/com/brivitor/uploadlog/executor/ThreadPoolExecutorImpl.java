/*
 * Keeps one lazily created static ThreadPoolExecutor that runs the HTTP work. execute builds the
 * pool on first use or after destory, so tasks submitted after destory go to a fresh pool.
 */
package com.brivitor.uploadlog.executor;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolExecutorImpl {
    //核心线程数
    private static final int NUM_CORE_POOL_SIZE = 2;
    //线程池最大线程数
    private static final int NUM_MAX_POOL_SIZE = 5;
    //线程空闲后的存活时长
    private static final long KEEP_ALIVE_TIME = 1L;
    //线程池
    private static ThreadPoolExecutor mThreadPoolExecutor = null;

    /**
     * @desc 构建线程池
     */
    private static void createExecutor() {
        if (mThreadPoolExecutor == null) {
            // With an unbounded LinkedBlockingDeque the queue never fills, so the pool does not
            // grow beyond the two core threads.
            mThreadPoolExecutor = new ThreadPoolExecutor(NUM_CORE_POOL_SIZE, NUM_MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.MINUTES, new LinkedBlockingDeque<Runnable>());
        }
    }

    /**
     * @desc 执行任务
     */
    public static void execute(Runnable runnable) {
        createExecutor();
        if (mThreadPoolExecutor != null) {
            mThreadPoolExecutor.execute(runnable);
        }
    }

    /**
     * 销毁线程池
     */
    public static void destory() {
        if (mThreadPoolExecutor != null) {
            // shutdown lets queued tasks finish but takes no new ones; nulling the field lets the
            // next execute create a new pool.
            mThreadPoolExecutor.shutdown();
            mThreadPoolExecutor = null;
        }
    }
}
