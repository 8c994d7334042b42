/*
 * Shared static thread pool for background work, sized from the CPU count, with a bounded queue of
 * 64 tasks. executeThread submits a task, removeRunnalbe withdraws a queued one, and poolWorkClear
 * empties the queue without touching running tasks.
 */
package com.hpplay.net;

import com.hpplay.utils.LeLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    private static final String TAG = ThreadPoolManager.class.getSimpleName();
    /**
     * 可用处理器数量
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * 核心线程数量
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    /**
     * 最大线程数量
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * 线程存活时间
     */
    private static final int KEEP_ALIVE = 500;
    /**
     * 线程池工作队列
     * 容量64 的有界队列
     */
    private static final BlockingQueue<Runnable> POOL_WORK_OUEUE = new LinkedBlockingQueue<>(64);
    /**
     * 线程池
     */
    private static final ThreadPoolExecutor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
            CORE_POOL_SIZE,              // 核心池的大小（即线程池中的线程数目大于这个参数时,提交的任务会被放进任务缓存队列）
            MAXIMUM_POOL_SIZE,          // 最大线程数，线程池中允许的最大线程数。
            KEEP_ALIVE,                   // 线程池的线程的超时时间
            TimeUnit.MILLISECONDS,    // 表示上述参数的单位
            POOL_WORK_OUEUE,            // 线程池的任务队列
            new ThreadPoolExecutor.DiscardOldestPolicy()); // 队列满了并且已经有MAXIMUM_POOL_SIZE个线程在执行后，对新进来的任务的处理策略

    /**
     * For example, with 4 CPUs the pool keeps 5 core threads and grows toward 9 only once 64 tasks
     * are waiting. Extra threads end after 500 ms idle, and when the pool is full the oldest
     * queued task is dropped to admit the new one.
     */
    public static void executeThread(Runnable r) {
        LeLog.d(TAG, CPU_COUNT + "  Queue size = " + POOL_WORK_OUEUE.size());
        try {
            // Once the pool is shut down, the task is ignored without logging.
            if (!THREAD_POOL_EXECUTOR.isShutdown()) {
                THREAD_POOL_EXECUTOR.execute(r);
            }
        } catch (RejectedExecutionException e) {
            LeLog.w(TAG, e);
        }
    }

    public static void poolWorkClear() {
        // Dropped tasks never run; tasks already running are unaffected.
        POOL_WORK_OUEUE.clear();
    }

    public static void removeRunnalbe(Runnable r) {
        if (!THREAD_POOL_EXECUTOR.isShutdown()) {
            // remove only succeeds for a task still waiting in the queue; a running task
            // continues.
            THREAD_POOL_EXECUTOR.remove(r);
        }
    }
}
