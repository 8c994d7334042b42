/*
 * Shared background thread pool, created once on first use. execute hands a task straight to the
 * executor. submit wraps the task in a FutureTask and records it, so cancelAll can cancel every
 * recorded task and clear the list.
 */
package com.ralredor.tvlive.thread;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Clamps the core size to between 2 and 4: with 8 CPUs, min(7, 4) gives 4; with 2 CPUs, min(1,
     * 4) gives 1, which is raised to 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * With 8 CPUs this gives 17 threads.
     */
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private AtomicInteger counter = new AtomicInteger(0);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "DsjThread index:" + counter.getAndIncrement());
        }
    };

    private ThreadPoolExecutor executor;
    private List<FutureTask<?>> futureTasks = new ArrayList<>();
    private static volatile ThreadPoolManager instance;

    private ThreadPoolManager() {
        createExecutor();
    }

    public static ThreadPoolManager getInstance() {
        // The second check inside the lock stops two threads from both creating an instance, and
        // the volatile field makes the finished object visible to other threads.
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    private void createExecutor() {
        if (executor == null) {
            // Threads beyond the core size start only once the 128-slot queue is full, and they
            // stop after 30 idle seconds. When both the queue and the pool are full, the default
            // policy throws RejectedExecutionException.
            executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(128), THREAD_FACTORY);
        }
    }

    public void execute(Runnable runnable) {
        // Tasks run this way are not recorded, so cancelAll cannot reach them.
        executor.execute(runnable);
    }

    public synchronized void cancelAll() {
        if (futureTasks.size() >= 1) {
            for (Iterator<FutureTask<?>> iterator = futureTasks.iterator(); iterator.hasNext(); ) {
                FutureTask<?> task = iterator.next();
                // Passing true interrupts a task that is already running.
                task.cancel(true);
                iterator.remove();
            }
        }
    }

    public synchronized void submit(final Runnable runnable) {
        FutureTask<?> futureTask = new FutureTask<Object>(new Callable<Object>() {
            @Override
            public Object call() {
                runnable.run();
                return null;
            }
        });

        executor.execute(futureTask);
        futureTasks.add(futureTask);
    }
}
