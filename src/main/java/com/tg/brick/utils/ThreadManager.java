package com.tg.brick.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs blocking work (disk, network, SDK set-up) off the main thread. */
public class ThreadManager {
    private static final ThreadManager INSTANCE = new ThreadManager();

    private final ExecutorService mIoExecutor;

    private ThreadManager() {
        final AtomicInteger count = new AtomicInteger();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "brick-io-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        executor.allowCoreThreadTimeOut(true);
        mIoExecutor = executor;
    }

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    /** The executor for background set-up tasks (the ad start chain's steps). */
    public Executor getTaskExecutor() {
        return mIoExecutor;
    }

    public void execIo(Runnable task) {
        if (task != null) {
            mIoExecutor.execute(task);
        }
    }
}
