/*
 * Runs work on the main thread through one shared Handler bound to the main Looper. post and
 * postDelayed queue Runnables on it, and removeCallbacks cancels them. sync2MainThread blocks the
 * caller until a Callable finishes on the main thread or the timeout passes.
 */
package com.tg.brick.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class HandlerUtils {
    @SuppressLint("HandlerLeak")
    public static final Handler sHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runnables posted with post() are dispatched by Handler without reaching this method.
            // This path only runs a Runnable sent as a Message's obj.
            Object obj = msg.obj;
            if (obj instanceof Runnable) {
                ((Runnable) obj).run();
            }

            super.handleMessage(msg);
        }
    };

    /**
     * 主线程执行任务
     *
     * @param action 任务
     */
    public static void post(Runnable action) {
        // A null action is dropped without queuing anything.
        if (action != null) {
            sHandler.post(action);
        }
    }

    /**
     * 主线程延时执行任务
     *
     * @param action 任务
     * @param delay  延时时间
     */
    public static void postDelayed(Runnable action, long delay) {
        if (action != null) {
            sHandler.postDelayed(action, delay);
        }
    }

    /**
     * 移除一个或者一组任务
     *
     * @param token 任务
     */
    public static void removeCallbacks(Runnable token) {
        // Only removes tasks still pending on sHandler; tasks already run are unaffected.
        sHandler.removeCallbacks(token);
    }

    /**
     * 主线程执行任务，并且等待结果，谨慎使用
     *
     * @param callable callable
     * @param timeout  超时时间
     * @param <T> 返回结果
     * @throws Throwable 执行过程异常
     */
    public static <T> T sync2MainThread(final Callable<T> callable, final long timeout) throws Throwable {
        // The result or thrown error is passed back through atomic references, and the latch is
        // released after the call either way. On timeout the method returns null and the task may
        // still run later. Called on the main thread itself, it waits the full timeout, because
        // the posted task cannot run until this method returns.
        final AtomicReference<T> result = new AtomicReference<>();
        final AtomicReference<Throwable> thr = new AtomicReference<>();
        final CountDownLatch latch = new CountDownLatch(1);
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    result.set(callable.call());
                } catch (Throwable t) {
                    thr.set(t);
                }

                latch.countDown();
            }
        });

        try {
            // The await result is ignored, so a timeout and an interrupt are both treated like
            // completion, and whatever the references hold is returned.
            latch.await(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Throwable ex = thr.get();
        if (ex != null) {
            throw ex;
        }

        return result.get();
    }
}
