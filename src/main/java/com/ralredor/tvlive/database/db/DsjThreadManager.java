/*
 * Runs app work on three lazily built executors: a general pool, a separate pool for report tasks,
 * and a single-thread scheduler that holds one pending delayed task. Keyed tasks are wrapped in
 * FutureTasks and kept in mFutureMap so callers can cancel them by key prefix. clearAllTasks
 * cancels every keyed task and shuts down the general pool and the scheduler, and the next call to
 * either getter builds a new one.
 */
package com.ralredor.tvlive.database.db;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralredor.tvlive.utils.LogUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DsjThreadManager {

    private String TAG = "DsjThreadManager";
    private ScheduledExecutorService mScheduleExecutor;
    private ThreadPoolExecutor mExecutor;
    private ThreadPoolExecutor mReportExecutor;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core size is kept between 2 and 4: with 8 CPUs it is min(7, 4) = 4, and with 2 CPUs it is
     * max(2, 1) = 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * Threads beyond the core count are only started once the 128-slot queue is full; with 8 CPUs
     * the pool can grow to 17 threads.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final long KEEP_ALIVE_SECONDS = 30L;
    private static final ThreadFactory mThreadFactory = new ThreadFactory() {
        private AtomicInteger threadIndex = new AtomicInteger(0);
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "DsjThread index:" + threadIndex.getAndIncrement());
        }
    };
    private Map<String, FutureTask<?>> mFutureMap = new HashMap<>();
    private ScheduledFuture<?> mSingleScheduledFuture;

    private ExecutorService getExecutorService() {
        if (mExecutor == null || mExecutor.isShutdown())
            mExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS,
                    TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128), mThreadFactory);

        return mExecutor;
    }

    private ExecutorService getReportExecutorService() {
        // This pool is rebuilt only when it is null, and clearAllTasks never shuts it down. With
        // one core thread, reports run one at a time until its 256-slot queue fills.
        if (mReportExecutor == null)
            mReportExecutor = new ThreadPoolExecutor(1, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS,
                    TimeUnit.SECONDS, new LinkedBlockingQueue<>(256), new ThreadFactory() {
                private AtomicInteger threadIndex = new AtomicInteger(0);

                @Override
                public Thread newThread(@NonNull Runnable r) {
                    return new Thread(r, "DsjThread index:" + threadIndex.getAndIncrement());
                }
            });

        return mReportExecutor;
    }

    private ScheduledExecutorService getScheduleExecutor() {
        if (mScheduleExecutor == null || mScheduleExecutor.isShutdown())
            mScheduleExecutor = Executors.newSingleThreadScheduledExecutor();
        return mScheduleExecutor;
    }

    public void cancelAllCleaningStreamWork(String evaluatedUuid) {
        // Removes and cancels every entry whose key starts with evaluatedUuid, so keys that share
        // a prefix can be cancelled as a group.
        if (mFutureMap.size() > 0 && !TextUtils.isEmpty(evaluatedUuid)) {
            Iterator<Map.Entry<String, FutureTask<?>>> iterator = mFutureMap.entrySet().iterator();
            String key;
            FutureTask<?> value;
            Map.Entry<String, FutureTask<?>> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                key = entry.getKey();
                value = entry.getValue();
                if (!TextUtils.isEmpty(key) && key.startsWith(evaluatedUuid)) {
                    value.cancel(true);
                    iterator.remove();
                }
            }
        }
    }

    public void cancelScheduleTask() {
        if (mSingleScheduledFuture != null) {
            mSingleScheduledFuture.cancel(true);
            mSingleScheduledFuture = null;
        }
    }

    public void clearAllTasks() {
        // An empty map returns here before the executors are shut down, so in that case the pools
        // keep running.
        if (mFutureMap.size() < 1) return;
        Iterator<Map.Entry<String, FutureTask<?>>> iterator = mFutureMap.entrySet().iterator();
        String key;
        FutureTask<?> value;
        Map.Entry<String, FutureTask<?>> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            key = entry.getKey();
            value = entry.getValue();
            value.cancel(true);
            iterator.remove();
        }
        try {
            if (mExecutor != null)
                mExecutor.shutdownNow();
            if (mScheduleExecutor != null)
                mScheduleExecutor.shutdownNow();
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the Runnable overload, a rejection by a full pool is not caught here and reaches the
     * caller.
     */
    public <T> Future<T> execute(Callable<T> task) {
        return getExecutorService().submit(task);
    }

    public void executeFutureTaskWithKey(String eveluatedUUID, final Runnable runnable) {
        if (TextUtils.isEmpty(eveluatedUUID) || runnable == null)
            return;
        // Exceptions from the runnable are swallowed inside call(), so the FutureTask completes
        // normally whether or not the runnable fails.
        FutureTask<?> ft = new FutureTask<>(new Callable<Object>() {
            @Override
            public Object call() {
                try {
                    runnable.run();
                } catch (Exception e) {
                }
                return null;
            }
        });
        getExecutorService().execute(ft);
        // put replaces any earlier task stored under the same key, and that earlier task can no
        // longer be cancelled through the map. Entries stay in the map after their task ends,
        // until they are cancelled or cleared.
        mFutureMap.put(eveluatedUUID, ft);
    }

    public void executeReport(final Runnable runnable) {
        try {
            getReportExecutorService().execute(runnable);
        } catch (Throwable e) {
            LogUtil.d(TAG, "Reporthread full");
            return;
        }
    }

    public <T> List<Future<T>> getPatchCallbackResult(Collection<Callable<T>> tasks) {
        List<Future<T>> results = null;
        try {
            // invokeAll waits up to 30 seconds and cancels any task that has not finished by then.
            // If the thread is interrupted, this method returns null.
            results = getExecutorService().invokeAll(tasks, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * 延时任务
     */
    public void scheduleTask(Runnable runnable, long delay, TimeUnit unit) {
        if (runnable == null) return;
        try {
            // Any earlier scheduled task is cancelled first, so only the latest delayed runnable
            // stays pending.
            cancelScheduleTask();
            mSingleScheduledFuture = getScheduleExecutor().schedule(runnable, delay, unit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void execute(final Runnable runnable) {
        try {
            // When both the queue and the thread limit are full, the pool throws a rejection,
            // which is logged here and the task is dropped.
            getExecutorService().execute(runnable);
        } catch (Throwable e) {
            LogUtil.d(TAG, "thread full");
            return;
        }

    }

    public <T> void execute(List<Callable<T>> tasks) {
        try {
            // invokeAny blocks until one task completes and cancels the others; its result is
            // discarded.
            getExecutorService().invokeAny(tasks);
        } catch (InterruptedException | ExecutionException e) {
            LogUtil.i(e);
        }
    }
}
