package com.ralredor.tvlive.thread;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class ThreadPoolManagerTest {

    @Test
    public void executeRunsTheTaskOnAPoolThread() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> thread = new AtomicReference<>();
        ThreadPoolManager.getInstance().execute(() -> {
            thread.set(Thread.currentThread().getName());
            done.countDown();
        });
        assertTrue(done.await(5, SECONDS));
        assertTrue(thread.get(), thread.get().startsWith("DsjThread index:"));
    }

    /** The play page cancels the running stream check before it submits the next one. */
    @Test
    public void cancelAllInterruptsSubmittedTasksAndAFailedTaskLeavesThePoolWorking() throws Exception {
        ThreadPoolManager pool = ThreadPoolManager.getInstance();
        pool.submit(() -> {
            throw new IllegalStateException("stream check failed");
        });
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch interrupted = new CountDownLatch(1);
        pool.submit(() -> {
            started.countDown();
            try {
                Thread.sleep(20_000);
            } catch (InterruptedException e) {
                interrupted.countDown();
            }
        });
        assertTrue(started.await(5, SECONDS));

        pool.cancelAll();
        assertTrue(interrupted.await(5, SECONDS));

        CountDownLatch next = new CountDownLatch(1);
        pool.submit(next::countDown);
        assertTrue(next.await(5, SECONDS));
    }
}
